/*
 * Opens a video on click by asking the delegate's component provider for an intent, using the
 * activity of the binding's root view. Nothing happens when that root has no activity or when the
 * provider returns no intent.
 */
package fi.hs.android.issues

import android.content.Intent
import android.view.View

import com.fenravo.android.extensions.activity

import fi.hs.android.article.databinding.ArticleBodyVideoBinding
import fi.hs.android.article.delegate.ArticleBodyVideoDelegate
import fi.hs.android.common.api.model.Video

class VideoClickListener(
    private val binding: ArticleBodyVideoBinding,
    private val delegate: ArticleBodyVideoDelegate,
    private val video: Video,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The activity is taken from the binding's root rather than from the clicked view v.
        binding.root.activity?.let { activity ->
            val intent: Intent? = delegate.componentProvider.createVideoActivityIntent(activity, video)
            if (intent != null) {
                activity.startActivity(intent)
            }
        }
    }

}
