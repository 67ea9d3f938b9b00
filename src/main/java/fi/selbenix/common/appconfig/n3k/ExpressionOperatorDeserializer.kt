/*
 * Gson deserializer that maps a JSON primitive holding an operator symbol to its
 * ExpressionOperator constant, rejecting null, non-primitive and unknown symbols with
 * JsonParseException.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Parses the string form of the [ExpressionOperator], such as "&&" or "+", into an
 * [ExpressionOperator] instance.
 */
class ExpressionOperatorDeserializer : JsonDeserializer<ExpressionOperator>
{
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ExpressionOperator
    {
        if (json == null)
        {
            throw JsonParseException("Can't parse null")
        }

        // Objects and arrays are refused here; a number primitive still passes this check and then
        // fails below as an unknown symbol.
        if (json.isJsonPrimitive == false)
        {
            throw JsonParseException("Operator must be a primitive")
        }

        val asString = json.asJsonPrimitive.asString

        // Matching is exact and case-sensitive on the whole string, so a padded symbol such as " +
        // " falls through to the else branch and throws.
        return when (asString)
        {
            "&&" -> ExpressionOperator.AND
            "||" -> ExpressionOperator.OR
            "==" -> ExpressionOperator.EQUALS
            "!=" -> ExpressionOperator.NOT_EQUALS

            "<" -> ExpressionOperator.LT
            ">" -> ExpressionOperator.GT
            "<=" -> ExpressionOperator.LTE
            ">=" -> ExpressionOperator.GTE

            "??" -> ExpressionOperator.NIL_COALESCE

            "+" -> ExpressionOperator.ADDITION
            "-" -> ExpressionOperator.SUBTRACTION
            "*" -> ExpressionOperator.MULTIPLICATION
            "/" -> ExpressionOperator.DIVISION

            else -> throw JsonParseException("Unrecognized operator string '$asString'")
        }
    }
}
