/*
 * Gives InternalLinkSpan a lambda that builds the tag activity intent for one fixed tag id from
 * the given view's context.
 */
package fi.hs.android.article

import android.view.View
import fi.hs.android.common.api.providers.ComponentProvider

class TagLinkSpan(componentProvider: ComponentProvider, tagId: String) : InternalLinkSpan(
    { widget: View ->
        componentProvider.createTagActivityIntent(widget.context, tagId)
    })
