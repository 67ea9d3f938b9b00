package fi.hs.android.article

import android.view.View
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * Opens a search for the person's name. The intent is built only when the lambda runs, using the
 * clicked widget's context.
 */
class PersonLinkSpan(componentProvider: ComponentProvider, name: String) : InternalLinkSpan(
    { widget: View ->
        componentProvider.createSearchActivityIntent(widget.context, name)
    })
