/*
 * Returns whatever the URL loader's fromTemplateUrl gives for the boaUrl string fixed at
 * construction.
 */
package fi.hs.android.database

import fi.hs.android.database.AbstractDatabase.UrlLoader

 class PageLoadingCheck(private val boaUrl: String) : (UrlLoader) -> Any? {
    override fun invoke(loader: UrlLoader): Any? = loader.fromTemplateUrl(boaUrl)
}
