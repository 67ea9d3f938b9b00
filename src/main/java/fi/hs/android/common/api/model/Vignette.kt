package fi.hs.android.common.api.model

/**
 * The strip above a teaser's title.
 */
interface Vignette {
    val type: Type
    val title: String

    enum class Type(vararg names: String) {
        L("l"),
        M("m"),
        UNKNOWN;

        val typeNames: Set<String> = names.toSet()
    }
}
