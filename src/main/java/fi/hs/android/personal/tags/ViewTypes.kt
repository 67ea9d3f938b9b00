package fi.hs.android.personal.tags

/**
 * The item view types of the tags stripe, by their adapter view type id.
 */
internal enum class ViewTypes(val id: Int) {
    NORMAL(0),
    MORE_TAGS(1),
}
