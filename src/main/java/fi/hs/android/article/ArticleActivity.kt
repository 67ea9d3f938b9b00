/*
 * Shows a pageable set of articles behind a soft paywall, filling AbstractArticleActivity's hooks
 * with an injected article database, a view tracker and generated view bindings. createIntent
 * picks the activity class by device type and setting. onCreate installs the pager adapter and
 * keeps the paywall handler in step with the loaded article. setSectionTitle hides the toolbar on
 * ad pages. A top-level addAds extension puts page ads into id lists.
 */
package fi.hs.android.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import fi.hs.android.article.articleViewTracker.ArticleViewTracker
import fi.hs.android.article.databinding.ArticleActivityBinding
import fi.hs.android.article.databinding.ArticleToolbarItemsBinding
import fi.hs.android.common.api.AdId
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.settings.Settings
import info.ljungqvist.yaol.android.closeOnDestroy
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType
import org.koin.android.ext.android.inject
import fi.hs.android.common.api.Id
import mu.KotlinLogging

open class ArticleActivity : AbstractArticleActivity<ArticleActivityBinding>() {
    companion object {
        fun createIntent(
            context: Context,
            settings: Settings,
            articleId: String,
            source: ArticleSource,
            forceRtl: List<String>? = null,
            isVerticalViewEnabled: Boolean = false
        ): Intent {
            // Phones get the portrait activity unless rotatePhoneActivities
            // is set. Tablets always get the rotatable ArticleActivity.
            val activityClass =
                if (context.deviceType != DeviceType.TABLET && !settings.rotatePhoneActivities
                ) ArticleActivityPortrait::class.java else ArticleActivity::class.java

            // with() makes AbstractArticleActivity's companion the receiver, which lets
            // addAttributes be called on the new Intent.
            return with(AbstractArticleActivity) {
                Intent(context, activityClass).addAttributes(
                    context,
                    articleId,
                    source,
                    forceRtl,
                    isVerticalViewEnabled
                )
            }
        }
    }

    private val articleDb: ArticleDatabase by inject()
    private val articleViewTracker: ArticleViewTracker by inject()

    /**
     * Built on first use, which is in onCreate after super.onCreate, so binding.softPaywall and
     * the services are read only then.
     */
    private val articleSoftPaywallHandler: ArticleSoftPaywallHandler by lazy {
        articleSoftPaywallHandler(
            this,
            analytics,
            remoteConfigComponent,
            articleViewTracker,
            binding.softPaywall,
            safeLoginManager,
            safe,
            userEntitlements,
            unpersistedSettings,
            componentProvider
        )
    }

    override fun getArticleEntry(id: ArticleId) = articleDb.getArticle(id)

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ArticleActivityBinding =
        ArticleActivityBinding::inflate

    override fun ArticleActivityBinding.getArticleToolbarItems(): ArticleToolbarItemsBinding =
        toolbarItemLayout

    override fun ArticleActivityBinding.getBackButton(): View =
        backButtonLayout.backButton

    /**
     * Gives null when the app bar is another layout type.
     */
    override fun ArticleActivityBinding.getBarLayout(): NestedWebViewAppBarLayout? =
        appBarLayout as? NestedWebViewAppBarLayout

    override fun ArticleActivityBinding.getStatusBarBackground(): View =
        articleStatusBarBackground

    override val toolbar: Toolbar get() = binding.toolbar

    override fun ArticleActivityBinding.getToolbarWrapper(): View =
        appBarLayout

    override fun ArticleActivityBinding.getViewPager(): ViewPager =
        content.pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPagerAdapter =
            ArticleViewPagerAdapter(supportFragmentManager, adManager, componentProvider, adCache, articleIds)
        binding.setArticleSoftPaywallHandlers(articleSoftPaywallHandler)
        // Each article result either loads the handler with the article or, when toOption gives
        // null, unloads it; closeOnDestroy ties the subscription to the activity's lifetime.
        articleObservable.runAndOnChange { result ->
            result.toOption()?.let {
                articleSoftPaywallHandler.onArticleLoaded(it)
            } ?: articleSoftPaywallHandler.onArticleUnloaded()
        }.closeOnDestroy(this)
    }

    /**
     * The title is always cleared; without a support action bar nothing changes.
     */
    override fun setSectionTitle() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = ""
            if (itemId is AdId) {
                toolbar.fadeOut()
            } else {
                toolbar.fadeIn()
            }
        }
    }
}

private val logger = KotlinLogging.logger { }

// Inserts a "page" ad between every two consecutive non-ad ids.
fun List<Id>.addAds(): List<Id> = runningFold(emptyList<Id>()) { previous, id ->
    when {
        // previous is the chunk made for the prior id, so its last element is that id; the first
        // id, an id after an ad and any ad pass through alone. Example: [a1, a2, ad, a3] gives
        // chunks [], [a1], [page, a2], [ad], [a3], flattened to a1, page, a2, ad, a3; an empty
        // list stays empty.
        previous.isEmpty() || previous.last() is AdId || id is AdId -> listOf(id)
        else -> listOf(AdId("page"), id)
    }
}.flatten()
