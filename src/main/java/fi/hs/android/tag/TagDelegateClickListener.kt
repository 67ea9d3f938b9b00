/*
 * Starts the tag screen for a bound tag, using the intent that the delegate's component provider
 * builds from the view's context.
 */
package fi.hs.android.tag

import android.view.View

internal class TagDelegateClickListener(
    private val delegate: TagDelegate,
    private val data: TagDelegate.Data
) : View.OnClickListener {

    override fun onClick(view: View) {
        view.context.startActivity(
            delegate.componentProvider.createTagActivityIntent(
                view.context,
                data.tag.id
            )
        )
    }
}
