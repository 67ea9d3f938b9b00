package fi.selbenix.common.appconfig.n3k

import com.google.gson.annotations.SerializedName

/**
 * The leaves/atoms of an expression tree: literal values such as "1" or "Hello World", and
 * references.
 */
sealed class ExpressionTreeAtom
{
    data class Number(val number: Double) : ExpressionTreeAtom()

    /**
     * A number with a unit from the [SizeUnit] enum.
     */
    data class NumberAndUnit(@SerializedName("n") val number: Double, @SerializedName("u") val unit: SizeUnit) : ExpressionTreeAtom()

    // This type is named String, so inside this class the standard type has to be written as
    // kotlin.String.
    data class String(val string: kotlin.String) : ExpressionTreeAtom()

    /**
     * Not a literal value, but a reference to a value identified by an [ExpressionTreeReference].
     */
    data class Reference(@SerializedName("ref") val reference: ExpressionTreeReference) : ExpressionTreeAtom()

    // Each accessor is null for every other subtype.
    val asNumber: Number? get() = this as? Number
    val asNumberAndUnit: NumberAndUnit? get() = this as? NumberAndUnit
    val asString: String? get() = this as? String
    val asReference: Reference? get() = this as? Reference
}
