/*
 * Pairs a page with its click callback, hashing on the page alone.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig.Page
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

data class PageData(val page: Page, val onMenuPageClick: (Page) -> Unit) : HashCode by hashCodeOf(page)
