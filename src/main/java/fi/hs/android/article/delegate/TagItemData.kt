/*
 * Holds a tag row's state and handlers: a click opens the tag's page through the component
 * provider, and the toggle asks the user tags service to flip following.
 */
package fi.hs.android.article.delegate

import android.content.Context
import androidx.databinding.ObservableBoolean
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag

data class TagItemData(
    val tag: Tag,
    val followedObservable: ObservableBoolean,
    val componentProvider: ComponentProvider,
    val userTagsService: UserTagsService
) {
    /**
     * Opens the tag's own page.
     */
    fun onClick(context: Context) {
        context.startActivity(componentProvider.createTagActivityIntent(context, tag.id))
    }

    /**
     * Follows the tag, or stops following it.
     */
    fun onToggle() {
        // Only the service is told here; followedObservable is not changed by this method.
        userTagsService.toggle(tag.id)
    }
}
