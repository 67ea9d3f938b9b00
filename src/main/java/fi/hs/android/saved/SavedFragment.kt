/*
 * Shows saved articles as a news list that always refreshes and adds two overlay views driven by
 * the login state. The login prompt is visible while the user is logged out. The empty-state view
 * is visible only when the user is logged in and the adapter holds zero items.
 */
package fi.hs.android.saved

import android.os.Bundle
import android.view.View
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.news.NewsFragment
import fi.hs.android.saved.databinding.SavedNoContentFragmentBinding
import fi.hs.android.saved.databinding.SavedNotLoggedInFragmentBinding
import info.ljungqvist.yaol.android.primitive
import org.koin.android.ext.android.inject

class SavedFragment : NewsFragment() {

    val safeLoginManager by inject<SafeLoginManager>()

    val safe by inject<Safe>()

    /**
     * The refresh flag is ignored, so every load refetches the saved list.
     */
    override fun load(refresh: Boolean) {

        super.load(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = this.context
        val binding = this.binding
        // If either is null, the fragment adds no overlays.
        if (context != null && binding != null) {
            with (binding) {

                // add login view
                val isLoggedIn = safe.isLoggedInObservable
                // The view is inflated without attaching so that addView can place it at index 0.
                val loginBinding: SavedNotLoggedInFragmentBinding = SavedNotLoggedInFragmentBinding.inflate(
                        layoutInflater,
                        frameInternalLayout,
                        false)

                with(loginBinding) {
                    // The prompt follows the negated login state.
                    showLogin = isLoggedIn.map { !it }.primitive()

                    loginButton.setOnClickListener {
                        safeLoginManager.openLogin(context, SafeViewType.DirectLogin)
                    }
                }

                frameInternalLayout.addView(loginBinding.root, 0)

                // add no saved article view
                val noSavedBinding: SavedNoContentFragmentBinding = SavedNoContentFragmentBinding.inflate(
                        layoutInflater,
                        swipeRefreshContent,
                        false)

                with(noSavedBinding) {
                    // Example: logged in with 0 cards gives true, so the empty state shows. Logged
                    // out gives false whatever the count, and the login prompt shows instead.
                    noSavedArticles = isLoggedIn.join(newsAdapter.itemCountObservable) { isLogged, cardCount ->
                        isLogged && (cardCount == 0)
                    }.primitive()
                }

                // Index 0 places the view first among the container's children, before the list
                // content.
                swipeRefreshContent.addView(noSavedBinding.root, 0)
            }
        }
    }
}
