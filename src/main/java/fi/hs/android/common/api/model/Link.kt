/*
 * Article reference that adds a section name, an optional picture and a context-formatted date.
 */
package fi.hs.android.common.api.model

import android.content.Context

interface Link : ArticleBase {
    val sectionName: String?
    val picture: BoaPicture?
    fun getFormattedDate(context: Context): String?
}
