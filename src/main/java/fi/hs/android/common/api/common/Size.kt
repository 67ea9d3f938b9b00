package fi.hs.android.common.api.common

/**
 * A size in pixels, e.g. of an ad.
 */
interface Size {
    val width: Int
    val height: Int
}
