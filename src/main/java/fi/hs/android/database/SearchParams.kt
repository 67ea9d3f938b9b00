/*
 * Holds a search query with its start offset and count.
 */
package fi.hs.android.database

data class SearchParams(val query:String, val start:Int, val count:Int)
