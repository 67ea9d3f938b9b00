package fi.selbenix.common.appconfig.n3k

/** The side text is aligned to. */
enum class TextSide {
    LEFT,
    CENTER,
    RIGHT,
}
