/*
 * Gives the visibilityListener of an AbstractArticleViewFragment; any other fragment, or a null
 * one, gives null instead of failing.
 */
package fi.hs.android.article

import androidx.fragment.app.Fragment
import fi.hs.android.common.newspage.AdapterVisibilityListener

object FragmentVisibilityListener : (Fragment?) -> AdapterVisibilityListener? {
    override fun invoke(fragment: Fragment?): AdapterVisibilityListener? {
        return when (fragment) {
            is AbstractArticleViewFragment -> fragment.visibilityListener
            else -> null
        }
    }
}
