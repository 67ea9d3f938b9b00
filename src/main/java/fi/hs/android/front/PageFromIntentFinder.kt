/*
 * Resolves which remote config page an incoming intent asks the front screen to open, returning
 * null for a null intent or when nothing matches. The openFragment, openFragmentByName and
 * openFragmentById values are read from the intent inside FrontActivity's companion scope.
 */
package fi.hs.android.front

import android.content.Intent

import fi.hs.android.common.api.config.RemoteConfig

class PageFromIntentFinder (
    private val intent: Intent?,
    private val activity: FrontActivity
) : (RemoteConfig.Pages) -> RemoteConfig.Page? {

    // Looks the page up by feature, then by name, then by id, taking the first match
    override fun invoke(pages: RemoteConfig.Pages): RemoteConfig.Page? = intent?.run {
        with(FrontActivity) {
            // "PAPERS_OPEN" and "LIBRARY_OPEN" take the first page of that feature type; an
            // unknown value is logged and yields null, so as with an empty feature list, the name
            // and id lookups below run.
            openFragment
                ?.let { name->
                    when (name) {
                        "PAPERS_OPEN" -> logger.info { "PAPERS_OPEN " }
                            .let { pages.featurePages(RemoteConfig.Page.FeatureType.PAPERS).firstOrNull() }
                        "LIBRARY_OPEN" -> logger.info { "LIBRARY_OPEN " }
                            .let { pages.featurePages(RemoteConfig.Page.FeatureType.LIBRARY).firstOrNull() }
                        else -> { logger.info { "unknown $name" }; null }
                    }
                }
                ?: run {
                    (
                        openFragmentByName?.let { name -> pages.firstOrNull { it.name == name } }
                            ?: openFragmentById?.let { id ->
                                if (id == "podcasts")
                                        // The id "podcasts" skips the search in pages and instead
                                        // gets a page from fakePage, built from the podcasts
                                        // feature type and localized title.
                                        fakePage(RemoteConfig.Page.FeatureType.PODCASTS, activity.resources.getString(R.string.front_podcasts_page_title))
                                    else pages.pageById(id)
                            }
                    )
                }
        }
    }
}
