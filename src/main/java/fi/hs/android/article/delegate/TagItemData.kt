package fi.hs.android.article.delegate

import androidx.databinding.ObservableBoolean
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag

/**
 * Bundles a tag with its observable followed flag and the services a tag item uses.
 */
data class TagItemData(
    val tag: Tag,
    val followedObservable: ObservableBoolean,
    val componentProvider: ComponentProvider,
    val userTagsService: UserTagsService
)
