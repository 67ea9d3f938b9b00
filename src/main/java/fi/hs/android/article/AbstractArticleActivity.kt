/*
 * Hosts a ViewPager of articles, reading the opened article id, an optional id list, a page id, a
 * source and a share flag from its intent. onCreate subscribes setViewPagerAdapter to the adapter
 * observable, so each adapter assigned later is installed on the UI thread and the pager jumps to
 * itemId. It also builds observables that fade, theme and resize the toolbar from the current
 * fragment's state, and every subscription is closed on destroy. A weakly held listener handles
 * page changes: it sends a closing analytics event for the old article and an opening one for the
 * new, updates itemId and counts first visits. The companion's Intent.addAttributes writes the
 * same extras that onCreate reads.
 */
package fi.hs.android.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorResWrapper
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.extensions.sequenceOfNotNull
import com.fenravo.android.intentBoolean
import com.fenravo.android.intentSerializable
import com.fenravo.android.intentString
import com.fenravo.android.intentStringListOpt
import com.fenravo.android.intentStringOpt
import com.fenravo.android.map
import com.fenravo.android.runInUi
import com.fenravo.android.time.Timestamp
import fi.hs.android.analytics.FirebaseEvents
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.notifications.NotificationTracker
import fi.hs.android.common.ui.AnimationCloseListener
import fi.hs.android.database.whenReady
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.selbenix.ads.AdManager
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.mutableObservable
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

abstract class AbstractArticleActivity<B: ViewDataBinding>: AbstractArticleToolbarActivity<B>() {

    /**
     * Last recorded pager position. onPageSelected updates it only after sending analytics, so
     * sendAnalyticsInternal can compare it with the pager's current item to tell the swipe
     * direction.
     */
    private var currentPosition = 0
    /**
     * Stays false until the first onPageSelected. Together with currentPosition == 0 it decides
     * whether a selection switches itemId and sends analytics.
     */
    private var hasBeenSwiped = false
    private var intentItemIds: List<String>? = null
    /**
     * Set from the intent only on a fresh launch with no saved state, so recreating the activity
     * does not share again; onResume clears it.
     */
    private var openShare = false
    override var pageId: String? = null
    private var pageName: String? = null
    protected val adManager: AdManager by inject()
    private val firebaseEvents: FirebaseEvents by inject()
    private val notificationTracker: NotificationTracker by inject()

    protected val adCache: RichieAdCacheViewModel by viewModel()

    /**
     * The article the activity was opened with, captured in onCreate after itemId is read from the
     * intent; until then it is DUMMY.
     */
    var originalItemId: Id = Id.DUMMY

    /**
     * Built once on first access from the intent list, with itemId put first when the list lacks
     * it. For example, list [b, c] with itemId a gives [a, b, c] before addAds. The lazy caches
     * the first result, so it must not be read before onCreate sets intentItemIds and itemId.
     */
    open val articleIds: List<Id> by lazy {
        (intentItemIds?.asSequence().orEmpty()
            .let {
                if (it.contains(itemId.value)) {
                    it
                } else {
                    sequenceOfNotNull(itemId.value) + it
                }
            }.map { ArticleId(it) }.toList()).addAds()
    }

    /**
     * Assigning viewPagerAdapter writes this observable, which runs setViewPagerAdapter once
     * onCreate has registered it.
     */
    protected val viewPagerAdapterObservable = mutableObservable<AbstractArticleViewPagerAdapter?>(null)
    protected var viewPagerAdapter: AbstractArticleViewPagerAdapter? by viewPagerAdapterObservable

    /**
     * Skipped when the activity is finishing or destroyed. Otherwise it moves the pager to
     * itemId's index in articleIds and marks that page visited, so it is not counted again in
     * onPageSelected.
     */
    protected val setViewPagerAdapter: (AbstractArticleViewPagerAdapter?) -> Unit = { adapter ->
        runInUi {
            if (!isFinishingOrDestroyed) {
                binding.getViewPager().adapter = adapter
                currentPosition = articleIds.indexOfFirst { it.value == itemId.value }
                binding.getViewPager().currentItem = currentPosition
                visitedPages.add(currentPosition)
                setSectionTitle()
            }
        }
    }

    /**
     * Pager positions already counted in numberOfOpenedArticles; swiping back to one does not
     * count it twice.
     */
    private var visitedPages = mutableSetOf<Int>()

    init {
        Timestamp.AbsoluteTime.now()
    }

    override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorResWrapper(R.color.transparent)

    /**
     * Reset on each appear event; closing events measure the whole seconds elapsed since it.
     */
    private var visibilityStartTimeStamp: Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewPagerAdapterObservable.onChange(setViewPagerAdapter)

        itemId = intent.articleId
        intentItemIds = intent.articleIdList
        pageId = intent.pageId
        pageName = intent.source.pageName
        source = intent.source.copy(pageId = pageId, pageName = pageName)
        openShare = if (savedInstanceState == null) intent.shareKey else false

        // Lays content out behind the status bar and drops the translucent flag, so the
        // transparent status bar colour and the status bar background view decide how that area
        // looks.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Runs for the initial id and each later one. A non-blank id has the notification keyed by
        // the hash of "article-" plus the id cancelled through notificationTracker.
        itemIdObservable.runAndOnChange { articleId ->
            articleId.value.takeUnless { it.isBlank() }?.let {
                notificationTracker.cancelNotification(notificationManager, "article-$it".hashCode())
            }
        }.closeOnDestroy(this)

        title = ""

        binding.getBackButton().setOnClickListener {
            onBackPressed()
        }

        binding.getViewPager().addOnPageChangeListener(PageChangeListener(this))

        // Must follow the itemId assignment above, otherwise it would capture the previous value.
        originalItemId = this.itemId

        // Follows the current fragment of whichever adapter is set, and emits null while there is
        // none.
        val fragmentObservable = viewPagerAdapterObservable
            .flatMap { adapter -> adapter?.currentFragmentObservable ?: ImmutableObservable(null) }
        val useTransparentBackgroundObservable = layoutModelObservable.map {
            it?.getOptions()?.topStyle == ArticleTopStyle.TRANSPARENT
        }
        val barLayout = binding.getBarLayout()
        val toolbarWrappers = listOf(
            binding.getToolbarWrapper(),
            binding.getStatusBarBackground()
        )
        // mutate() gives these views their own drawable state, so changes made through fadeViews
        // and themeViews do not leak into other users of the same drawable.
        val backgrounds = toolbarWrappers.mapNotNull { it.background?.mutate() }
        val toolbarState = toolbarStateObservable(fragmentObservable)

        // The helpers may return null; only the non-null subscriptions are kept and closed on
        // destroy.
        listOf(
            fadeViews(toolbarState, backgrounds, useTransparentBackgroundObservable, textToSpeechActiveObservable),
            appBarBehavior(toolbarState, barLayout),
            invalidate(toolbarState, toolbarWrappers),
            themeViews(themeObservable, this, backgrounds),
            invalidate(themeObservable, toolbarWrappers)
        ).filterNotNull().forEach { it.closeOnDestroy(this) }

        // Counts the opened article; pages reached later are counted in onPageSelected on their
        // first visit.
        unpersistedSettings.numberOfOpenedArticles++
    }

    override fun onStart() {
        super.onStart()
        setSectionTitle()
        // Restarts the visibility timer and reports the article as shown; onStop reports it closed
        // along with the elapsed seconds.
        sendAnalytics(itemId, true)
    }

    override fun onStop() {
        super.onStop()
        sendAnalytics(itemId, false)
    }

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }

    override fun onResume() {
        super.onResume()

        if (openShare) {
            openShare = false
            // Returning true stops the listener, so openShare runs only once, after the article
            // observable yields a loaded value.
            articleObservable.runAndOnChangeUntilTrue {
                it.toOption()?.let {
                    openShare()
                    true
                } ?: false
            }.closeOnDestroy(this)
        }

    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        analytics.onUserInteraction()
    }

    open fun setSectionHeader(id: Id) {

    }

    /**
     * Called when the pager moves to the page at position; subclasses show their toolbar widget.
     */
    open fun updateToolbarWidget(position: Int) {
    }

    /**
     * Closing events carry the elapsed seconds, truncated by integer division. For example, appear
     * at 10000 ms and close at 14500 ms give 4. Opening events send 0, and both pass 1 as
     * stringIdReference.
     */
    protected open fun sendAnalytics(id: Id, appear: Boolean, skipCheck: Boolean = false) {
        if (!appear) {
            val currentTimeStamp = System.currentTimeMillis()
            val timeDiffInSeconds = (currentTimeStamp - visibilityStartTimeStamp) / 1000
            sendAnalyticsInternal(id, appear, skipCheck, 1, timeDiffInSeconds)
        } else {
            visibilityStartTimeStamp = System.currentTimeMillis()
            sendAnalyticsInternal(id, appear, skipCheck, 1, 0)
        }
    }

    open fun sendAnalyticsInternal(
        id: Id,
        appear: Boolean,
        skipCheck: Boolean,
        stringIdReference: Int,
        visibilityTimeInSeconds: Long
    ) {
        (id as? ArticleId)?.let {
            // Ids that are not ArticleId are ignored. The entry is awaited, and nothing is sent
            // when it has no article.
            getArticleEntry(it)?.whenReady { articleEntry ->
                articleEntry.toOption()?.let { article ->
                    // Only articles reached by swiping away from the opened one get a swipe source
                    val dynamicSource = if (id == originalItemId) {
                        source
                    } else {
                        ArticleSource.Builder
                            .fromNonImpression("swipe", pageId, pageName = pageName)
                            .build(null)
                    }

                    val title = article.mainHeader
                    logger.debug {
                        "Send analytics for article $id ($title) ${if (appear) "opening" else "closing"} " +
                            "with parameters: notification = ${source.fromNotification}, " +
                            "widget = ${source.fromWidget}, " +
                            "swipe right = ${binding.getViewPager().currentItem < currentPosition}, " +
                            "swipe left = ${binding.getViewPager().currentItem > currentPosition}, " +
                            "visibility time = $visibilityTimeInSeconds"
                    }
                    // Checked in order: skipCheck, then notification, then widget, then the swipe
                    // direction. For example, currentPosition 3 with the pager on 2 gives
                    // SwipeRightArticle; equal positions give Click.
                    val action = when {
                        skipCheck -> Action.Click
                        source.fromNotification -> Action.Notif
                        source.fromWidget -> Action.Widget
                        binding.getViewPager().currentItem < currentPosition -> Action.SwipeRightArticle
                        binding.getViewPager().currentItem > currentPosition -> Action.SwipeLeftArticle
                        else -> Action.Click
                    }
                    analytics.articleViewBuilder(
                        article,
                        dynamicSource,
                        action,
                        visibilityTimeInSeconds,
                        appear
                    )?.sendAnalytics(this)

                    // Only opening events can log the paywall event, and only when the user's
                    // entitlements call for the hard paywall on this article.
                    if (appear && userEntitlements.shouldShowHardPaywall(article)) {
                        firebaseEvents.sendEvent("paywall", "show kovamuuri", null, null)
                    }
                }
            }
        }
    }

    /**
     * Subclasses with different binding layouts supply the views this class drives.
     */
    abstract fun B.getToolbarWrapper(): View
    abstract fun B.getStatusBarBackground(): View
    abstract fun B.getBarLayout(): NestedWebViewAppBarLayout?
    abstract fun B.getBackButton(): View
    abstract fun B.getViewPager(): ViewPager
    abstract fun setSectionTitle()

    /**
     * Holds the activity through a WeakReference so the pager does not keep it alive; callbacks do
     * nothing once it is collected.
     */
    private class PageChangeListener<B: ViewDataBinding>(
        activity: AbstractArticleActivity<B>
    ) : ViewPager.OnPageChangeListener {

        private val weakActivity = WeakReference(activity)

        override fun onPageSelected(position: Int) {
            weakActivity.get()?.run {
                analytics.sendEvent("gesture", "swipe", "from-article: ${itemId.value}")
                binding.getBarLayout()?.setExpanded(true, false)

                // The first selection switches the article only when currentPosition is 0. For
                // example, opened at index 2, the first callback leaves itemId and analytics
                // untouched; every later one switches.
                if (hasBeenSwiped || currentPosition == 0) {
                    sendAnalytics(itemId, false)
                    // toPageIndex converts the pager position to an articleIds index; when there
                    // is no adapter or no index, itemId becomes DUMMY.
                    itemId = viewPagerAdapter?.toPageIndex(position)?.let { articleIds[it] } ?: Id.DUMMY
                    sendAnalytics(itemId, true)
                }
                // Updated only after both analytics calls, so they still see the previous
                // position.
                currentPosition = position
                hasBeenSwiped = true

                setSectionTitle()
                setSectionHeader(itemId)

                if (!visitedPages.contains(position)) {
                    visitedPages.add(position)
                    unpersistedSettings.numberOfOpenedArticles++
                }

                // Runs on every selection, including those that did not switch itemId.
                updateToolbarWidget(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    }

    /**
     * An animation that has not started or has already ended is cleared first. A hidden view
     * slides in and is made visible at once, while a visible one slides out and
     * AnimationCloseListener handles it when done. Other combinations leave the view unchanged.
     */
    protected fun fade(fadeIn: Boolean, view: View) {
        val inAnim = R.anim.slide_in_top_no_fade
        val outAnim = R.anim.slide_out_top_no_fade

        if (view.animation?.run { !hasStarted() || hasEnded() }.isTrue()) {
            view.clearAnimation()
        }
        when {
            fadeIn && view.visibility != View.VISIBLE -> {
                view.visibility = View.VISIBLE
                view.startAnimation(AnimationUtils.loadAnimation(view.context, inAnim))
            }
            !fadeIn && view.visibility == View.VISIBLE -> {
                val animation = AnimationUtils.loadAnimation(view.context, outAnim)
                animation.setAnimationListener(AnimationCloseListener(view))
                view.startAnimation(animation)
            }
        }
    }

    fun View.fadeIn() = fade(true, this)

    fun View.fadeOut() = fade(false, this)

    companion object {

        // Stored as a plain string extra, mapped to ArticleId on read and back to its value on
        // write.
        private var Intent.articleId: ArticleId by intentString().map(::ArticleId) { it.value }

        private var Intent.articleIdList: List<String>? by intentStringListOpt()

        private var Intent.pageId: String? by intentStringOpt()

        private var Intent.source: ArticleSource by intentSerializable()

        private var Intent.shareKey: Boolean by intentBoolean(false)

        // Writes the extras that onCreate reads. The id list is written only when non-null, so
        // onCreate then gets null and articleIds starts from itemId alone.
        fun Intent.addAttributes(
            context: Context,
            articleId: String,
            source: ArticleSource,
            articleIdList: List<String>?,
            openShare: Boolean
        ): Intent {
            this.articleId = ArticleId(articleId)
            this.source = source
            this.shareKey = openShare
            this.pageId = source.pageId
            if (articleIdList != null) {
                this.articleIdList = articleIdList
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            return takeIf { context is Activity } ?: addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    }

}
