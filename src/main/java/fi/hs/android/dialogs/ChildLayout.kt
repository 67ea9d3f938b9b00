/*
 * Holds a start and end pair, exposed to Java as plain fields.
 */
package fi.hs.android.dialogs

data class ChildLayout(@JvmField val start: Int, @JvmField val end: Int)
