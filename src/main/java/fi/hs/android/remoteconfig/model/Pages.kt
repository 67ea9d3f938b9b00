/*
 * Wraps the set of configured pages together with split-test state and answers lookups over it.
 * Set is delegated to pages, so each lookup scans the whole set. It narrows by page subclass,
 * keeps only pages that pass a check built from splitTests.isVariantActive on their variant, then
 * matches by type or id.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.extensions.isNotFalse

import fi.hs.android.common.api.config.RemoteConfig

data class Pages(
    val pages: Set<RemoteConfig.Page>,
    val splitTests: RemoteConfig.SplitTests
) : RemoteConfig.Pages, Set<RemoteConfig.Page> by pages {

    override fun featurePages(type: RemoteConfig.Page.FeatureType): Collection<RemoteConfig.Page.FeaturePage> =
        filterIsInstance<RemoteConfig.Page.FeaturePage>()
            .filter {
                // A page without a variant makes let return null, so isNotFalse decides on null.
                // Otherwise it decides on whether splitTests reports the variant active.
                it.splitTestVariant?.let(splitTests::isVariantActive).isNotFalse
            }
            .filter { it.featureType == type }

    override fun feedPage(id: String): RemoteConfig.Page.FeedPage? =
        filterIsInstance<FeedPage>()
            .filter {
                it.splitTestVariant?.let(splitTests::isVariantActive).isNotFalse
            }
            .firstOrNull { it.id == id }

    override fun feedPages(type: RemoteConfig.Page.FeedType): Collection<RemoteConfig.Page.FeedPage> =
        filterIsInstance<FeedPage>()
            .filter {
                it.splitTestVariant?.let(splitTests::isVariantActive).isNotFalse
            }
            .filter { it.feedType == type }

    override fun linkPage(id: String): RemoteConfig.Page.Link? =
        filterIsInstance<LinkPage>()
            .filter {
                it.splitTestVariant?.let(splitTests::isVariantActive).isNotFalse
            }
            .firstOrNull { it.id == id }

    /**
     * With duplicate ids, the set's iteration order decides which active page is returned. The
     * result is null when none matches.
     */
    override fun pageById(id: String): RemoteConfig.Page? =
        filterIsInstance<RemoteConfig.Page>()
            .filter {
                it.splitTestVariant?.let(splitTests::isVariantActive).isNotFalse
            }
            .firstOrNull { it.id == id }
}
