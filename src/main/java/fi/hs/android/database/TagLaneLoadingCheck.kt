/*
 * Returns whatever the URL loader's boaTagsUrl gives for the tag id fixed at construction.
 */
package fi.hs.android.database

import fi.hs.android.database.AbstractDatabase.UrlLoader

 class TagLaneLoadingCheck(private val tagId: String) : (UrlLoader) -> Any? {
    override fun invoke(loader: UrlLoader): Any? = loader.boaTagsUrl(tagId)
}
