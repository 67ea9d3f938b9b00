package fi.hs.android.article

import android.view.View

/**
 * Starts reading the article aloud. Does nothing when there is nothing to play.
 */
class TtsClickListener(private val activity: AbstractArticleToolbarActivity<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.createTtsPlayServiceIntent()?.let { view.context.startService(it) }
    }
}

class ShareClickListener(private val activity: AbstractArticleToolbarActivity<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.openShare()
    }
}

/**
 * Toggles the saved state of the article. Saving needs a logged-in user; otherwise only the login
 * dialog is shown.
 */
class SaveForLaterClickListener(private val activity: AbstractArticleToolbarActivity<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        if (activity.safe.isLoggedIn) {
            activity.savedArticlesService.toggle(activity.itemId.value, null)
        } else {
            activity.dialogProvider.loginDialog(view.context)
        }
    }
}
