/*
 * Builds ExpressionTreeNode values from Gson JSON. An object with an "atom" key is handed back to
 * Gson as an Atom. An object with an "operation" key is read as an operator plus an operand array,
 * and the first two entries of that array are deserialized recursively through the context.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

import java.lang.reflect.Type

public class ExpressionTreeNodeDeserializer : JsonDeserializer<ExpressionTreeNode> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?,
  ): ExpressionTreeNode {
    if (context == null) {
      throw JsonParseException("Context required")
    }

    if (json !is JsonObject) {
      throw JsonParseException("Expected a JSON object for ExpressionTreeNode, got $json")
    }

    // If an object holds both keys, "atom" wins.
    if (json.has("atom")) {
      // Passes the whole object, so the Atom's "atom" field is read from that same key.
      return context.deserialize(json, ExpressionTreeNode.Atom::class.java)
    } else if (json.has("operation")) {
      json.get("operation").let { operation ->
        if (!operation.isJsonObject) {
          throw JsonParseException("Expected a JSON object for operation")
        }

        val operationObj = operation.asJsonObject
        if (!operationObj.has("operator") || !operationObj.has("operands")) {
          throw JsonParseException("Expected operator and operands for operation $operationObj")
        }
        val op = context.deserialize<ExpressionOperator>(
          operationObj.get("operator"),
          ExpressionOperator::class.java,
        )
        operationObj.get("operands").let { operands ->
          if (!operands.isJsonArray) {
            throw JsonParseException("Expected an array of operands, got $operands")
          }

          val operandsArray = operands.asJsonArray
          // Entries past the second are ignored, so three operands build a node from only the
          // first two.
          if (operandsArray.size() < 2) {
            throw JsonParseException("Expected two operands, got $operandsArray")
          }
          // Recursing through the context lets each operand itself be an atom or another
          // operation.
          val p1 = context.deserialize<ExpressionTreeNode>(
            operandsArray[0],
            ExpressionTreeNode::class.java,
          )
          val p2 = context.deserialize<ExpressionTreeNode>(
            operandsArray[1],
            ExpressionTreeNode::class.java,
          )

          return ExpressionTreeNode.Operation(op, p1, p2)
        }
      }
    }

    // Reached when neither key is present.
    throw JsonParseException("Unrecognized ExpressionTreeNode type")
  }
}
