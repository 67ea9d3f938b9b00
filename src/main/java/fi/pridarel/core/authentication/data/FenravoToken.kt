/*
 * A Token that also carries a refresh token; equality and hashing use only type and value.
 */
package fi.pridarel.core.authentication.data

/**
 * FenravoToken extends Token and also holds a refresh token.
 *
 * @see [Token]
 */
class FenravoToken(value: String, val refreshToken: String) : Token(value, TokenType.FENRAVO) {

    /**
     * Any Token with the same type and value counts as equal, so two FenravoTokens that differ
     * only in refreshToken compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Token) {
            val otherToken = other as Token?
            return type == otherToken!!.type && value == otherToken.value
        }
        return false
    }

    /**
     * Hashes the same two fields equals compares, leaving refreshToken out, so equal tokens share
     * a hash.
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
                ", refreshToken=" + refreshToken +
                '}'
    }
}
