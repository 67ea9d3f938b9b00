/*
 * Models a color as either concrete light/dark variants or a reference made of a string list;
 * asRef and asValue return the matching subtype, or null.
 */
package fi.selbenix.common.appconfig.n3k

sealed class ColorVariantsOrReference {
    data class Value(val variants: ColorVariants) : ColorVariantsOrReference()
    data class Ref(val reference: List<String>) : ColorVariantsOrReference()

    val asRef: Ref?
        get() = if (this is Ref) {
            this
        } else {
            null
        }

    val asValue: Value?
        get() = if (this is Value) {
            this
        } else {
            null
        }
}
