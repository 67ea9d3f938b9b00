/*
 * A Token of type GATLING with a blank check; equality, hashing and the string form use only type
 * and value.
 */
package fi.pridarel.core.authentication.data

/**
 * Token type that is used with Gatling
 *
 * @see [Token]
 */
class GatlingToken(value: String) : Token(value, TokenType.GATLING) {

    /**
     * Because isBlank is used, whitespace-only values count as empty too.
     */
    fun isEmpty(): Boolean {
        return value.isBlank()
    }

    override fun equals(other: Any?): Boolean {
        if (other is Token) {
            val otherToken = other as Token?
            return type == otherToken!!.type && value == otherToken.value
        }
        return false
    }

    /**
     * Mixes value and type with the usual 31 multiplier, matching the two fields equals compares.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "Token{" +
                "value='" + value + '\'' +
                ", type=" + type.name +
                '}'
    }
}
