package fi.hs.android.edition

/**
 * Kind of the saved position marker in the instance state.
 */
enum class PositionType {
    SECTION,
    AD,
}
