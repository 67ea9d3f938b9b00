/*
 * Base fragment that shows one article, choosing between a scrolling list of content items and a
 * single cached web view once the article observable yields a database result. onCreateView
 * inflates the outer binding and subscribes to the article and loading observables, and every
 * article update re-runs showArticle. showArticle shows the total HTML web view for readable
 * total-HTML articles, inflates the list and hands article data to the content segment for other
 * loaded articles, or shows an error. The host activity serves as Parent from onAttach until
 * onDetach. The fragment also relays web view file chooser requests through startActivityForResult
 * and carries list scroll position across state restores.
 */
package fi.hs.android.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenravo.android.runInUi
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.connectivityManager
import com.fenravo.android.extensions.ifContext
import com.fenravo.android.extensions.invisible
import com.fenravo.android.extensions.isAttachedToActivityAndViewIsCreated

import fi.hs.android.article.databinding.ArticleContentBinding
import fi.hs.android.article.databinding.ArticleContentNormalBinding
import fi.hs.android.article.databinding.ArticleContentTotalHtmlBinding
import fi.hs.android.article.ui.ArticleRecyclerView
import fi.hs.android.common.ScreenUtils
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.toArticleId
import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.common.isConnected
import fi.hs.android.database.whenReady

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.mutableObservable

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Subclasses supply the article, its loading state, the data binding component and the toolbar
 * filler flag; attachIncontent is passed on to the content segment delegate.
 */
abstract class AbstractArticleViewFragment(
        attachIncontent: Boolean
) : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        EmbedWebView.FileChooserListener {

    /**
     * Assigned in onCreateView, so baseView, errorMessage and swipeRefresh throw if read before
     * the view is created.
     */
    lateinit var inflatedBinding: ArticleContentBinding
    /**
     * Cast to DataBindingComponent? when the list adapter is built, so a non-null value of another
     * type throws there.
     */
    abstract val dataBindingComponent : Any?

    private val componentProvider: ComponentProvider by inject()

    private val remoteConfigComponent: Observable<RemoteConfig> by inject()

    private val safe: Safe by inject()

    private val urlUtils: UrlUtils by inject()

    internal val userEntitlements: UserEntitlements by inject()

    /**
     * Activity-scoped view model, so cached total HTML web views are shared by the article
     * fragments of one activity.
     */
    protected val totalHtmlWebViewCache
        by sharedViewModel<TotalHtmlWebViewCache> {
            parametersOf(urlUtils)
        }

    private val remoteConfig: RemoteConfig by remoteConfigComponent

    /** ID of the article of this fragment, read from the arguments. */
    var articleId: ArticleId by argumentString().toArticleId()

    /**
     * Null until inflateNormalView runs, and reset to null when the total HTML view replaces the
     * list or the view is destroyed; the null check in inflateNormalView relies on this.
     */
    var recyclerView: ArticleRecyclerView? = null

    abstract val article: Observable<DbResult<Article>>
    abstract val isArticleLoadingObservable: Observable<Boolean>

    internal val segment: ArticleContentSegment by articleContentSegment(
            attachIncontent,
            // lazy evaluation is important as parent is empty on construction
            { parent?.pageId }
    )

    /**
     * Saved list layout state, kept from onViewStateRestored until the list is next inflated, then
     * applied once and cleared.
     */
    private var llmState: Parcelable? = null

    /**
     * Watches the user's subscribed features while a paywalled article is shown, so a change
     * re-evaluates readability.
     */
    protected var subscriptionsSubscription: Subscription? = null

    val baseView: ViewGroup
        get() = inflatedBinding.baseView

    val errorMessage: TextView
        get() = inflatedBinding.errorMessage

    val swipeRefresh: SwipeRefreshLayout
        get() = inflatedBinding.swipeRefresh

    abstract val useToolbarFiller: Boolean // if article is displayed in such a way that the status + action bar area is available as content

    val visibilityListener = AdapterVisibilityListener()

    /**
     * The parent is backed by an observable so that isActive follows parent changes.
     */
    val parentObservable = mutableObservable<Parent?>(null)
    var parent: Parent? by parentObservable

    /**
     * True when the parent's current item id has the same value as this fragment's article id.
     */
    val isActive by lazy { parentObservable.flatMapNullable { it?.itemIdObservable }.map { it?.value == articleId.value } }

    var filePathCallbackForUpload: ValueCallback<Array<Uri>>? = null

    /**
     * Does nothing if the list already exists or the view isn't ready, so repeated showArticle
     * passes keep one list and its scroll position.
     */
    private fun inflateNormalView() {
        errorMessage.invisible()
        // lazy initialize the recycler view since it is only needed when
        // we know that an arbitary HTML loading is not to be done.
        if (recyclerView == null && isAttachedToActivityAndViewIsCreated()) {
            baseView.removeAllViews()
            val articleNormal = ArticleContentNormalBinding.inflate(layoutInflater, baseView, true)
            val content = articleNormal.content
            recyclerView = content

            val llm = object : LinearLayoutManager(context) {
                // Inside this object, height is the layout manager's own height; the remote ad
                // config then adjusts the extra space, and the lambda selects which ad setting it
                // uses.
                override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace)

                    remoteConfig.ads
                        .calculateExtraLayoutSpace(
                            height,
                            extraLayoutSpace
                        ) { it.lazyLoadingScreenHeightsBeforeLoadingArticles }
                }
            }
            content.layoutManager = llm

            // Keeps up to six off-screen item views before recycling them.
            content.setItemViewCacheSize(6)

            // Detaching first makes the listener follow only the new adapter.
            visibilityListener.detach()
            val adapter = segment.adapter(dataBindingComponent as DataBindingComponent?)
            visibilityListener.attach(adapter)
            content.adapter = adapter

            // No item animator, so content updates are not animated.
            content.itemAnimator = null

            llmState?.let { llm.onRestoreInstanceState(it) }
            llmState = null
        }
    }

    /**
     * Replaces the fragment content with the total HTML layout and drops the list reference, so a
     * later normal article inflates a fresh list.
     */
    private fun inflateTotalHtmlView(article: Article) {
        if (context == null || !isAttachedToActivityAndViewIsCreated()) return

        errorMessage.invisible()
        baseView.removeAllViews()
        recyclerView = null
        val bind = ArticleContentTotalHtmlBinding.inflate(layoutInflater, baseView, true)
        bind.topPadding = if (useToolbarFiller) ScreenUtils.topBarHeight(bind.root.context) else 0

        // The cache returns a web view for this fragment and article; it is added at index 0 so
        // the error views in the frame are drawn above it.
        val webView = totalHtmlWebViewCache.get(this, article)
        val tz = webView as TotalHtmlWebView
        tz.setErrorView(bind.totalHtmlError)
        tz.setOfflineErrorView(bind.totalHtmlOfflineError)
        bind.frame.addView(webView, 0)
    }

    private fun canRead(article: Article): Observable<Boolean> =
            userEntitlements.shouldShowHardPaywallObservable(article).map { !it }

    /**
     * Three outcomes: a loaded article is shown, a NotReady result shows an empty list, and any
     * other failure stops refreshing and shows an error.
     */
    private fun showArticle() {
        runInUi {
            val result = article.value
            if (result is DbResult.Success) {
                val article = result.value
                logger.debug { "Article $articleId is loaded in database, showing it" }

                swipeRefresh.isRefreshing = false
                errorMessage.visibility = View.INVISIBLE

                runInUi {
                    ifContext {
                        // The web view is used only when the layout is total HTML and the hard
                        // paywall does not apply; otherwise the list shows the article.
                        if (article.layoutModel == Article.LayoutModel.ARTICLE_LAYOUT_TOTALHTML && canRead(article).value) {
                            // pull-to-refresh is not used for total HTML pages
                            swipeRefresh.isEnabled = false
                            inflateTotalHtmlView(article)
                        } else {
                            inflateNormalView()
                            segment.articleData = ArticleContentSegment.ArticleData(article, useToolbarFiller)
                        }

                        // Closing the previous subscription first keeps repeated passes from
                        // stacking listeners.
                        subscriptionsSubscription?.close()
                        subscriptionsSubscription = null
                        if (article.showPaywall) {
                            // onChange re-runs showArticle when subscribed features change.
                            subscriptionsSubscription = safe.userProfileObservable.map { it?.subscribedFeatures }.onChange { showArticle() }
                        }
                    }
                }

            } else if (result is DbResult.Failure.NotReady) {
                inflateNormalView()
            } else {
                swipeRefresh.isRefreshing = false
                articleLoadError()
            }
        }
    }

    /**
     * When the network is connected the generic load error text is chosen, otherwise the
     * check-network text; the message is shown both inline and as a toast.
     */
    private fun articleLoadError() {
        ifContext { context ->
            val message = if (context.connectivityManager.isConnected())
                context.getString(R.string.generic_contentNetworkLoadError_description)
            else
                context.getString(R.string.generic_contentLoadError_network_check_description)
            errorMessage.text = message
            ifContext {
                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
            }
            errorMessage.visibility = View.VISIBLE
        }
    }

    /**
     * Only results for the file chooser request are handled; the callback is cleared even when
     * none was pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode) {
            val cb = filePathCallbackForUpload
            if (cb != null) {
                // parseResult turns the chooser result into a Uri array, or null when nothing was
                // picked.
                val result = FileChooserParams.parseResult(resultCode, data)
                cb.onReceiveValue(result)
            }
            filePathCallbackForUpload = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity MUST implement the Parent interface that's why it's needed to cast it here
        this.parent = activity as Parent
        segment.fragment = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = run {

        // Tells the parent about the article once it becomes ready, provided the fragment is
        // visible; setUserVisibleHint covers an article that was loaded earlier.
        article.whenReady { result ->
            if (result is DbResult.Success && userVisibleHint) {
                this.parent?.articleLoaded(result.value)
            }
        }

        // Inflated before the subscriptions below, because they run at once and touch swipeRefresh
        // and the content views.
        inflatedBinding = ArticleContentBinding.inflate(inflater, container, false)

        swipeRefresh.setOnRefreshListener(this)

        isArticleLoadingObservable.runAndOnChangeOnMain { swipeRefresh.isRefreshing = it }
                .closeOnDestroy(this)

        article.runAndOnChangeOnMain { showArticle() }.closeOnDestroy(this)

        inflatedBinding.root
    }

    /**
     * Releases the paywall subscription, any pending upload callback and the list adapter together
     * with the view.
     */
    override fun onDestroyView() {
        subscriptionsSubscription?.close()
        subscriptionsSubscription = null
        filePathCallbackForUpload = null
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Clears the references set up in onAttach and unhooks the visibility listener.
     */
    override fun onDetach() {
        // detarch from parent; the parent must have been an activity:
        this.parent = null
        recyclerView?.adapter = null // to avoid accidental leaks
        segment.fragment = null
        visibilityListener.detach()
        super.onDetach()
    }

    /**
     * Only the list's scroll state is saved; total HTML pages save nothing here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        recyclerView?.layoutManager?.onSaveInstanceState()?.let {
            outState.putParcelable(LAYOUT_MANAGER_STATE_KEY, it)
        }
    }


    /**
     * The callback is kept for onActivityResult; if the chooser intent cannot be started, the web
     * view gets null at once and nothing stays pending.
     */
    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>,
                                   fileChooserParams: FileChooserParams) {
        filePathCallbackForUpload = filePathCallback
        try {
            startActivityForResult(fileChooserParams.createIntent(), RequestCode)
        } catch (e: Exception) {
            filePathCallbackForUpload = null
            filePathCallback.onReceiveValue(null)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle clears any pending state.
        llmState = savedInstanceState?.getParcelable(LAYOUT_MANAGER_STATE_KEY)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the fragment becomes visible with an article already loaded, the parent is told
        // about it.
        if (isVisibleToUser) {
            val loadedArticle = article.value.toOption()
            if (loadedArticle != null) this.parent?.articleLoaded(loadedArticle)
        }
    }

    /**
     * The host activity: pageId feeds the content segment, itemIdObservable drives isActive, and
     * articleLoaded receives the article of a visible fragment.
     */
    interface Parent {
        val pageId : String?
        val itemIdObservable: Observable<Id?>
        fun articleLoaded(article: Article)
    }

    companion object {
        /**
         * Bundle key for the list layout state.
         */
        private const val LAYOUT_MANAGER_STATE_KEY = "LAYOUT_MANAGER_STATE_KEY"
        /**
         * Identifies the file chooser result in onActivityResult.
         */
        private const val RequestCode = 1235
    }
}
