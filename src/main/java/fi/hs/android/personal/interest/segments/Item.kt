/*
 * Holds one selectable interest entry with its title, numeric id and image URL.
 */
package fi.hs.android.personal.interest.segments

data class Item(val title: String, val id: Long, val imageUrl: String)
