/*
 * Defines the soft paywall's handler and builds one over a binding whose root is shown or hidden.
 * Each click hides the overlay and reports an analytics event under soft-paywall. The login and
 * order clicks also open the login flow in the matching view type. onArticleLoaded records the
 * view and decides whether the overlay is shown, and onArticleUnloaded hides it.
 */
package fi.hs.android.article

import android.app.Activity
import android.view.View
import com.fenravo.android.extensions.visibleIf
import fi.hs.android.article.articleViewTracker.ArticleViewTracker
import fi.hs.android.article.databinding.ArticleSoftPaywallBinding
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.state.UserEntitlements
import info.ljungqvist.yaol.Observable

/**
 * The soft paywall over an article: a closable offer to log in or to subscribe.
 */
interface ArticleSoftPaywallHandler {
    fun onClickLogin(view: View)
    fun onClickOrder(view: View)
    fun onClickCancel(view: View)
    fun onArticleLoaded(article: Article)
    fun onArticleUnloaded()
}

/**
 * Every article opened counts as a view. A signed-out reader sees the soft paywall on every
 * displayInterval-th view, at most once per process, and never over an article that already has
 * the hard paywall.
 */
@Suppress("UNUSED_PARAMETER")
fun articleSoftPaywallHandler(
    activity: Activity,
    analytics: Analytics,
    remoteConfigComponent: Observable<RemoteConfig>,
    articleViewTracker: ArticleViewTracker,
    binding: ArticleSoftPaywallBinding,
    safeLoginManager: SafeLoginManager,
    safe: Safe,
    userEntitlements: UserEntitlements,
    unpersistedSettings: UnpersistedSettings,
    componentProvider: ComponentProvider,
): ArticleSoftPaywallHandler = object : ArticleSoftPaywallHandler {

    private fun show(visible: Boolean) {
        binding.root.visibleIf { visible }
    }

    override fun onClickLogin(view: View) {
        show(false)
        analytics.sendEvent("soft-paywall", "log-in", "ok")
        // Login goes straight to sign-in, while order opens the same flow in its soft paywall view
        // type.
        safeLoginManager.openLogin(view.context, SafeViewType.DirectLogin)
    }

    override fun onClickOrder(view: View) {
        show(false)
        analytics.sendEvent("soft-paywall", "see-options", "ok")
        safeLoginManager.openLogin(view.context, SafeViewType.SoftPaywall())
    }

    override fun onClickCancel(view: View) {
        show(false)
        analytics.sendEvent("soft-paywall", "close", "ok")
    }

    override fun onArticleLoaded(article: Article) {
        val settings = articleViewTracker.settings
        // The timestamp is appended before counting, so this view is included. The stored list
        // grows by one entry on every article loaded.
        settings.articleViews = settings.articleViews + System.currentTimeMillis()
        val interval = remoteConfigComponent.value.softPaywall.displayInterval
        // With displayInterval 3, a list of size 6 gives 6 % 3 == 0, so the 3rd, 6th and 9th views
        // are due. An interval of 0 or less turns the paywall off and also avoids a modulo by
        // zero.
        val due = interval > 0 && settings.articleViews.size % interval == 0
        val visible = due && !safe.isLoggedIn && !unpersistedSettings.softPaywallOpened &&
            !userEntitlements.shouldShowHardPaywall(article)
        if (visible) {
            // Set before showing, so no later article in this process shows it again, even if the
            // reader never clicks.
            unpersistedSettings.softPaywallOpened = true
            analytics.sendEvent("soft-paywall", "show", "ok")
        }
        // Called in both cases, so an overlay left from an earlier article is hidden when this
        // view is not due.
        show(visible)
    }

    override fun onArticleUnloaded() {
        show(false)
    }
}
