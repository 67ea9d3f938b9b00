/*
 * An abstract activity base that ties an article toolbar's listen, share and save-for-later
 * buttons to the article named by itemIdObservable. Setting itemId drives articleObservable
 * through getArticleEntry. Derived observables for theme, layout, audio fitness, saved state,
 * savability and share text all follow from it. onCreate binds these to the toolbar views on the
 * main thread and closes each subscription when the activity is destroyed. openShare and
 * createTtsPlayServiceIntent read the latest derived values whenever they are called.
 */
package fi.hs.android.article

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorResWrapper
import com.fenravo.android.extensions.getDrawableCompat
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.isNotFalse
import com.fenravo.android.extensions.isNotNullOrBlank
import com.fenravo.android.extensions.visibleIf
import fi.hs.android.article.databinding.ArticleToolbarItemsBinding
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.isArticleSavingEnabled
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.common.state.UserEntitlements
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.onChangeOnMain
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import fi.hs.android.common.themeRes
import org.koin.android.ext.android.inject

/**
 * Generic over the subclass's data binding type B. As AbstractArticleViewFragment.Parent it
 * supplies itemIdObservable and themeObservable and receives articleLoaded.
 */
abstract class AbstractArticleToolbarActivity<B : ViewDataBinding> :
    SnapBindActivity<B>(),
    AbstractArticleViewFragment.Parent {

    protected val analytics: Analytics by inject()
    protected val componentProvider: ComponentProvider by inject()
    val dialogProvider: DialogProvider by inject()
    protected val safeLoginManager: SafeLoginManager by inject()
    /**
     * Exposes the current value of remoteConfigComponent. Being lazy, it can refer to that
     * property even though it is declared below.
     */
    protected val remoteConfig by lazyWrapper {
        remoteConfigComponent
    }

    protected val remoteConfigComponent by inject<Observable<RemoteConfig>>()
    val safe: Safe by inject()
    protected val safeManager: SafeManager by inject()
    val savedArticlesService: SavedArticlesService by inject()
    protected val unpersistedSettings: UnpersistedSettings by inject()
    protected val userEntitlements: UserEntitlements by inject()

    protected data class ShareText(
        val text: String,
        val url: String
    )

    /**
     * Starts at Id.DUMMY. Any id that is not an ArticleId yields a constant DbResult.Failure.NoUrl
     * article and an unsaved state.
     */
    override val itemIdObservable = mutableObservable<Id>(Id.DUMMY)

    /**
     * Delegates to the observable, so assigning itemId re-runs every flatMap built on
     * itemIdObservable.
     */
    var itemId by itemIdObservable

    abstract fun B.getArticleToolbarItems(): ArticleToolbarItemsBinding?

    abstract fun getArticleEntry(articleId: ArticleId): Observable<DbResult<Article>>

    /**
     * Called when the shown article has loaded; subclasses react to it.
     */
    override fun articleLoaded(article: Article) {
    }

    protected val articleObservable: Observable<DbResult<Article>> by lazy {
        // flatMap switches to the entry for each new ArticleId, so only the latest id's article is
        // followed.
        itemIdObservable.flatMap { id ->
            when (id) {
                is ArticleId -> getArticleEntry(id)
                else -> ImmutableObservable<DbResult<Article>>(DbResult.Failure.NoUrl)
            }
        }
    }

    /**
     * Converts the DbResult stream into the nullable article values that theme, layout and audio
     * state are mapped from.
     */
    private val internalArticleObservable by lazy { articleObservable.observable() }

    protected val article by lazyWrapper {
        internalArticleObservable
    }

    /**
     * createTtsPlayServiceIntent reads singleArticlePlaylist, pageId and pageName from this value.
     */
    protected var source = ArticleSource.Builder.OTHER().build(null)

    protected open val toolbarIconColorRes: ColorAttrOrRes = ColorResWrapper(R.color.white)

    /**
     * Lazy because resolving the colour needs this activity as a context.
     */
    protected val toolbarIconColor by lazy { toolbarIconColorRes.get(this) }

    protected val textToSpeechActiveObservable = mutableObservable(false)

    protected var textToSpeechActive by textToSpeechActiveObservable

    protected open val saveForLaterEnabledObservable: Observable<Boolean> = ImmutableObservable(true)

    protected open val shareButtonEnabledObservable: Observable<Boolean> = ImmutableObservable(true)

    /**
     * Built eagerly at construction, so it maps the article stream from the start.
     */
    override val themeObservable = internalArticleObservable.map { it?.themeRes }

    protected open fun isAudioButtonEnabled() =
        resources.getBoolean(fi.hs.android.common.api.R.bool.tts_enabled)

    protected val layoutModelObservable by lazy {
        internalArticleObservable.map { it?.layoutModel }
    }

    /**
     * True only for a successfully loaded article whose layout is not ARTICLE_LAYOUT_ADVERT.
     * Loading or failed results hide the listen button.
     */
    private val isArticleAudioCompliant by lazy {
        articleObservable.map { result ->
            if (result is DbResult.Success) {
                // Disable audio if Article layoutModel is ARTICLE_LAYOUT_ADVERT
                result.value.layoutModel != Article.LayoutModel.ARTICLE_LAYOUT_ADVERT
            } else {
                false
            }
        }
    }

    /**
     * Follows the saved-articles service for the current ArticleId; any other id reports false.
     */
    private val articleSavedObservable by lazy {
        itemIdObservable.flatMap { id ->
            when (id) {
                is ArticleId -> savedArticlesService.isSetObservable(id.value)
                else -> ImmutableObservable(false)
            }
        }
    }

    private val articleCanBeSavedObservable by lazy {
        // The remote saving flag is checked once, on first read. If it is false the value stays
        // false even if config changes later.
        when (this@AbstractArticleToolbarActivity.isArticleSavingEnabled()) {
            false -> ImmutableObservable(false)
            else -> layoutModelObservable.map { it?.getOptions()?.canBeSaved.isNotFalse() }
        }
    }

    /**
     * Null when there is no article or no shareUrl; openShare then does nothing.
     */
    private val shareText: ShareText? by articleObservable.observable()
        .map { article ->
            article?.shareUrl?.let { url ->
                val storyLogo = article.storyLogo
                val listTitle = article.listTitle

                // For example, storyLogo "Logo", listTitle "Title" and url "u" give "Logo | Title:
                // u". Only listTitle gives "Title: u", and neither gives just "u".
                val prefix = when {
                    storyLogo.isNotNullOrBlank() && listTitle.isNotNullOrBlank() -> {
                        "$storyLogo | $listTitle"
                    }
                    storyLogo.isNotNullOrBlank() -> storyLogo
                    listTitle.isNotNullOrBlank() -> listTitle
                    else -> null
                }
                ShareText(
                    buildString {
                        prefix?.let {
                            append(it)
                            append(": ")
                        }
                        append(url)
                    },
                    url
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the early return below, so the action bar is set even when the binding has
        // no toolbar items.
        setSupportActionBar(toolbar)

        // Without toolbar items, none of the buttons or subscriptions below are set up.
        val toolbarItemsLayout = binding.getArticleToolbarItems() ?: return

        val toolbarItemTts = toolbarItemsLayout.toolbarItemTts
        // When the tts_enabled resource is false, the listen button is hidden and gets no listener
        // or subscriptions.
        if (isAudioButtonEnabled()) {
            toolbarItemTts.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_IN)
            toolbarItemTts.setOnClickListener(TtsClickListener(this))
            with(toolbarItemTts) {
                // isActivated mirrors whether text-to-speech is playing. The subscription is
                // closed on destroy so it does not outlive the view.
                textToSpeechActiveObservable.onChangeOnMain { isActivated = it }
                    .closeOnDestroy(this@AbstractArticleToolbarActivity)

                // runAndOnChangeOnMain applies the current value at once and then on each change.
                isArticleAudioCompliant.runAndOnChangeOnMain { visible ->
                    visibleIf { visible }
                }.closeOnDestroy(this@AbstractArticleToolbarActivity)
            }
        } else {
            toolbarItemTts.gone()
        }

        val toolbarItemShare = toolbarItemsLayout.toolbarItemShare
        toolbarItemShare.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_IN)
        toolbarItemShare.setOnClickListener(ShareClickListener(this))
        shareButtonEnabledObservable
            .runAndOnChangeOnMain { visible ->
                toolbarItemShare.visibleIf { visible }
            }
            .closeOnDestroy(this@AbstractArticleToolbarActivity)

        val toolbarItemSaveForLaterItem = toolbarItemsLayout.toolbarItemSaveForLaterItem
        // Each change loads the background selector again and tints it only while the article is
        // unsaved. The saved state therefore shows the drawable's own colours.
        articleSavedObservable.runAndOnChangeOnMain { isSaved ->
            toolbarItemSaveForLaterItem.isActivated = isSaved

            // Tint the background only while the article is not saved.
            getDrawableCompat(
                R.drawable.article_saved_background_selector
            )?.also { drawable ->
                drawable.apply {
                    if (!toolbarItemSaveForLaterItem.isActivated) {
                        setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_IN)
                    }

                    toolbarItemSaveForLaterItem.setImageDrawable(drawable)
                }
            }
        }.closeOnDestroy(this)
        // The save tooltip is requested each time savability is true, including the initial value.
        articleCanBeSavedObservable.runAndOnChangeOnMain { canBeSaved ->
            if (canBeSaved) {
                tooltipProvider.showTooltip(
                    this,
                    Tooltip.ArticleSavedArticles,
                    toolbarItemSaveForLaterItem
                )
            }
        }.closeOnDestroy(this)

        toolbarItemSaveForLaterItem.setOnClickListener(SaveForLaterClickListener(this))
        // The button is shown only when both the subclass flag and the article's savability are
        // true.
        saveForLaterEnabledObservable
            .join(articleCanBeSavedObservable) { a, b -> a && b }
            .runAndOnChangeOnMain { visible ->
                toolbarItemSaveForLaterItem.visibleIf { visible }
            }.closeOnDestroy(this@AbstractArticleToolbarActivity)
    }

    open fun createTtsPlayServiceIntent(): Intent? =
        if (source.singleArticlePlaylist) {
            componentProvider.createAudioArticleTtsPlayIntent(
                this,
                itemId.value
            )
        } else {
            source.pageId?.let { pageId ->
                componentProvider.createAudioPageTtsPlayIntent(
                    this,
                    pageId,
                    source.pageName ?: "",
                    itemId.value,
                    null,
                    null
                )
            }
        }

    fun openShare() {
        shareText?.let { shareText ->
            val intent =
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, shareText.text),
                    getString(R.string.generic_share_label)
                )

            // For installed packages whose names start with com.facebook.,
            // EXTRA_REPLACEMENT_EXTRAS gives those targets only the bare URL instead of the
            // prefixed text.
            val replacementExtras =
                with(packageManager) {
                    getInstalledPackages(0)
                        .map { it.packageName }
                        .filter { it.startsWith("com.facebook.") }
                }
                    .takeIf { it.isNotEmpty() }
                    ?.let { packageNames ->
                        val bundle =
                            Bundle().apply {
                                putString(Intent.EXTRA_TEXT, shareText.url)
                            }

                        Bundle().apply {
                            packageNames.forEach { packageName ->
                                putBundle(packageName, bundle)
                            }
                        }
                    }

            // With no such packages, the plain chooser intent is started unchanged.
            startActivity(
                replacementExtras?.let { intent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, it) }
                    ?: intent
            )
        }
    }
}
