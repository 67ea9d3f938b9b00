/*
 * Holds inline SVG markup as a distinct Glide model, separate from String sources.
 */
package fi.hs.android.common.svg

data class SvgString(val svg: String)
