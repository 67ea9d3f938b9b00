package fi.selbenix.common.appconfig.n3k

/**
 * The binary operators of an expression tree; ExpressionOperatorDeserializer reads them.
 */
enum class ExpressionOperator {
    AND,
    OR,
    EQUALS,
    NOT_EQUALS,
    LT,
    GT,
    LTE,
    GTE,
    NIL_COALESCE,
    ADDITION,
    SUBTRACTION,
    MULTIPLICATION,
    DIVISION,
}
