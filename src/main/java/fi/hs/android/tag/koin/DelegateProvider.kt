/*
 * Creates one TagDelegate and one TagCardDelegate when the provider is constructed, both sharing
 * the same UserTagsService.
 */
package fi.hs.android.tag.koin

import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.tag.TagCardDelegate
import fi.hs.android.tag.TagDelegate

class DelegateProvider(componentProvider: ComponentProvider, userTagsService: UserTagsService) {

    /**
     * componentProvider is used only here, by the tag delegate.
     */
    val tagDelegate: TagDelegate = TagDelegate(componentProvider, userTagsService)

    val tagCardDelegate: TagCardDelegate = TagCardDelegate(userTagsService)
}
