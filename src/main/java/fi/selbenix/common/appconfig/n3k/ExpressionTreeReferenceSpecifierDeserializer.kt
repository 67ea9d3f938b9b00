/*
 * Builds one reference specifier from a JSON object whose key (name, index or call) selects the
 * subtype. Each key maps to a descriptor array holding the payload, a boolean optional flag and,
 * if present, a nested specifier. Nested specifiers and expression nodes are read recursively
 * through the Gson context, so a specifier can carry a chain of further specifiers.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ExpressionTreeReferenceSpecifierDeserializer :
    JsonDeserializer<ExpressionTreeReferenceSpecifier> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ExpressionTreeReferenceSpecifier {
        // Gson hands over nullable parameters, so these checks run first; a JSON null or an array
        // fails the object check with JsonParseException.
        if (json == null) throw JsonParseException("Can't parse null")
        if (context == null) throw JsonParseException("Context required")
        if (!json.isJsonObject()) throw JsonParseException("Expected a JSON object")

        val obj = json.asJsonObject
        // Optional chained specifier stored at position i of the descriptor array
        val extractSpecifier = { i: Int, arr: JsonArray ->
            if (arr.size() > i) {
                context.deserialize<ExpressionTreeReferenceSpecifier>(
                    arr[i],
                    ExpressionTreeReferenceSpecifier::class.java,
                )
            } else {
                null
            }
        }

        // Keys are tested in the order name, index, call, so an object carrying more than one of
        // them is read by the first match.
        return when {
            obj.has("name") -> {
                val arr = obj["name"]
                if (!arr.isJsonArray) throw JsonParseException("Expected a JSON array")
                val descArr = arr.asJsonArray
                // Each descriptor array needs at least two elements: index 0 is the payload and
                // index 1 is the boolean optional flag.
                val identifier = descArr[0].asString
                val optional = descArr[1].asBoolean
                // Example: {"name": ["x", true]} yields Name("x", null, true), because the array
                // has no element at index 2.
                val specifier = extractSpecifier(2, descArr)
                ExpressionTreeReferenceSpecifier.Name(identifier, specifier, optional)
            }

            obj.has("index") -> {
                val arr = obj["index"]
                if (!arr.isJsonArray) throw JsonParseException("Expected a JSON array")
                val descArr = arr.asJsonArray
                // The index payload is a full expression node, deserialized recursively through
                // the context.
                val indexNode =
                    context.deserialize<ExpressionTreeNode>(
                        descArr[0],
                        ExpressionTreeNode::class.java,
                    )
                val optional = descArr[1].asBoolean
                val specifier = extractSpecifier(2, descArr)
                ExpressionTreeReferenceSpecifier.Index(indexNode, specifier, optional)
            }

            obj.has("call") -> {
                val arr = obj["call"]
                if (!arr.isJsonArray) throw JsonParseException("Expected a JSON array")
                val descArr = arr.asJsonArray
                // Arguments are read as an array of nodes and copied into an ArrayList, so an
                // empty JSON array gives a call with no arguments.
                val arguments = context.deserialize<Array<ExpressionTreeNode>>(
                    descArr[0],
                    Array<ExpressionTreeNode>::class.java,
                ).toCollection(ArrayList())
                val optional = descArr[1].asBoolean
                val specifier = extractSpecifier(2, descArr)
                ExpressionTreeReferenceSpecifier.Call(arguments, specifier, optional)
            }

            else -> throw JsonParseException("Unrecognized ExpressionTreeReferenceSpecifier type")
        }
    }
}
