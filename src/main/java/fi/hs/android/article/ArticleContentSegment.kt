/*
 * Builds the rows of one article screen as a RecyclerView segment, made of cached view delegates,
 * child segments and the spacers between them. Input is set through articleData, combined with the
 * user's hard-paywall state into Data, and each emitted Data runs update. update replaces the ad
 * provider, reads a layout configuration into Parts, keeps the parts whose visibility fits the
 * paywall state, and turns each part into a delegate or child segment added through one
 * DelegateAdder. The ad provider is shared with the attach and detach callbacks: update recreates
 * it, attaching loads it and detaching destroys it. update only adds content while fragment is set
 * and has an activity; the Context extensions at the end size the ads for the device type.
 */
package fi.hs.android.article

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.throwIfDebug
import fi.hs.android.article.databinding.ArticleWrapperLevel0Binding
import fi.hs.android.article.delegate.AbstractArticleHeadMediaDelegateBase
import fi.hs.android.article.delegate.AdvertBottomLineDelegate
import fi.hs.android.article.delegate.AdvertTopLineDelegate
import fi.hs.android.article.delegate.ArticleCommentsDelegate
import fi.hs.android.article.delegate.ArticleDefaultDelegate
import fi.hs.android.article.delegate.ArticleDividerDelegate
import fi.hs.android.article.delegate.ArticleDividerThickDelegate
import fi.hs.android.article.delegate.ArticleHeadDateDelegate
import fi.hs.android.article.delegate.ArticleHeadDepartmentDelegate
import fi.hs.android.article.delegate.ArticleHeadEditorsDelegate
import fi.hs.android.article.delegate.ArticleHeadLiveNotificationDelegate
import fi.hs.android.article.delegate.ArticleHeadMediaDelegate
import fi.hs.android.article.delegate.ArticleHeadMediaXlDelegate
import fi.hs.android.article.delegate.ArticleHeadMediaXxlDelegate
import fi.hs.android.article.delegate.ArticleHeadPaywallMediaDelegate
import fi.hs.android.article.delegate.ArticleHeadPaywallMediaXlDelegate
import fi.hs.android.article.delegate.ArticleHeadPaywallMediaXxlDelegate
import fi.hs.android.article.delegate.ArticleHeadSubHeaderDelegate
import fi.hs.android.article.delegate.ArticleHeadTitleDelegate
import fi.hs.android.article.delegate.ArticlePictureBylineDelegate
import fi.hs.android.article.delegate.ArticlePictureCaptionDelegate
import fi.hs.android.article.delegate.ArticlePremiumSubscribersNoteDelegate
import fi.hs.android.article.delegate.ArticleRecipeHeaderDelegate
import fi.hs.android.article.delegate.ArticleWideSpacerDelegate
import fi.hs.android.article.delegate.DynamicSpacingDelegate
import fi.hs.android.article.delegate.PaywallIndicatorDelegate
import fi.hs.android.article.delegate.TopNotTransparentToolbarFillerDelegate
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import java.util.concurrent.atomic.AtomicInteger
import org.koin.android.ext.android.getKoin
import android.content.Context
import com.fenravo.android.extensions.metrics
import com.fenravo.android.extensions.windowManager
import fi.hs.android.common.deviceType
import fi.hs.android.common.let
import fi.hs.android.common.themeRes

/**
 * isInMagazine forces the edition layout model and the EDITION ad origin, pageId is passed on to
 * the links and lane segments, and articleDelegateHelper supplies the delegate cache, the adder
 * and the segment factories used by update.
 */
class ArticleContentSegment(
    remoteConfigComponent: Observable<RemoteConfig>,
    articleDelegateHelper: ArticleDelegateHelper,
    userEntitlements: UserEntitlements,
    isInMagazine: Boolean,
    pageId: String?,
) : Segment<ArticleContentSegment.Data?>() {

    /**
     * This is the input of the segment, written through articleData below; writing null makes
     * observable emit null, so update then adds no rows.
     */
    val articleDataObservable = mutableObservable<ArticleData?>(null)
    var articleData: ArticleData? by articleDataObservable

    /**
     * For a non-null input, the segment follows the hard-paywall observable of that article, so a
     * change in entitlements emits a new Data with the same article and a new flag and reruns
     * update; a null input maps straight to null.
     */
    override val observable: Observable<Data?> = articleDataObservable.flatMapNullable { articleData ->
        articleData?.let { (article, useToolbarFiller) ->
            userEntitlements.shouldShowHardPaywallObservable(article)
                .map { shouldShowHardPaywall ->
                    Data(article, useToolbarFiller, shouldShowHardPaywall)
                }
        }
    }

    /**
     * Being a delegated property, each read goes through remoteConfigComponent, so update reads
     * the config as it is when update runs.
     */
    val config: RemoteConfig by remoteConfigComponent

    /**
     * Passed to the body segment so that file inputs in embedded web content can open the system
     * file chooser through the hosting fragment.
     */
    val fileChooserListener = object : EmbedWebView.FileChooserListener {
        override fun onShowFileChooser(
            filePathCallbackForUpload: ValueCallback<Array<Uri>>,
            params: WebChromeClient.FileChooserParams
        ) {
            // With no fragment set, the request returns here without starting a chooser.
            val fragment = fragment ?: return

            // The callback is kept on the fragment before the chooser starts, so it is already
            // stored by the time a result for the request can come back.
            fragment.filePathCallbackForUpload = filePathCallbackForUpload
            // Any failure to start the chooser, such as no activity handling the intent, is
            // answered by passing null to the callback, so the upload request ends.
            try {
                // Uses the deprecated result API of the fragment, with the request code shown
                // here.
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(params.createIntent(), 1235)
            } catch (ignore: Exception) {
                filePathCallbackForUpload.onReceiveValue(null)
            }
        }
    }

    /**
     * The hosting fragment, set from outside; update takes the activity from it for ad creation,
     * and isActive follows it.
     */
    val fragmentObservable = mutableObservable<AbstractArticleViewFragment?>(null)
    var fragment: AbstractArticleViewFragment? by fragmentObservable

    /**
     * Switches to the isActive of whichever fragment is current and reads false while none is set;
     * it is handed to ad segments and the body segment.
     */
    val isActive: Observable<Boolean> = fragmentObservable
        .flatMap { fragment -> fragment?.isActive ?: ImmutableObservable(false) }

    /**
     * One trigger for the life of this segment, shared by the body segment and the paywall
     * indicator in every rebuild.
     */
    val reloadTrigger = ArticleReloadTrigger()

    /**
     * Runs on each emitted Data. The previous ad provider is destroyed and a new one built from
     * Koin with this file's margin and width, even when data is null; with no fragment or
     * activity, adProvider becomes null and the check below adds nothing.
     */
    override val update: Segment.SegmentTransaction.(Data?) -> Unit = { data ->
        adProvider?.destroy()
        adProvider = fragment?.activity?.let { currentActivity ->
            currentActivity.getKoin().get<AdFactoryProvider>()
                .createAdProvider(currentActivity.articleAdMargin, currentActivity.articleAdWidth)
        }
        val activity = fragment?.activity
        val adProvider = adProvider
        if (data != null && activity != null && adProvider != null) {
            // The three values come from the Data built in observable.
            val (article, useToolbarFiller, shouldShowHardPaywall) = data
            val applicationContext = activity.applicationContext
            val fileChooserListener = fileChooserListener
            val remoteConfig = config
            val isActive = isActive
            val reloadTrigger = reloadTrigger
            // The adder writes into this transaction, places spacers from each part's margins and
            // keeps dataById so segment visibilities can be looked up by id.
            val adder = ArticleDelegateHelper.DelegateAdder(articleDelegateHelper.provider, this)
            val provider = articleDelegateHelper.provider
            // Body ads count with this counter and middle ads with adIdCounter; both are created
            // anew in every update, so numbering restarts at each rebuild.
            val bodyAdIdCounter = AtomicInteger(0)

            // The origin only reaches the body segment.
            val articleOrigin = if (isInMagazine) {
                RemoteConfig.Ads.ArticleOrigin.EDITION
            } else {
                RemoteConfig.Ads.ArticleOrigin.ONLINE
            }

            // Inside a magazine the edition layout replaces the layout model of the article.
            val layoutModel = if (isInMagazine) Article.LayoutModel.ARTICLE_LAYOUT_EDITION else article.layoutModel

            // Parts come out in configuration order, which is also the order in which rows are
            // added below.
            val partsList = mutableListOf<Part>().also { partsList ->
                getLayoutModelConfiguration(applicationContext, layoutModel.getOptions().config, partsList)
            }

            // Every delegate and segment of this screen shares this wrapper, and delegates are
            // cached under its id, so a later update with an equal wrapper id reuses the same
            // delegate instances.
            val wrapper = Wrapper(article.themeRes, ArticleWrapperLevel0Binding::inflate, 0)
            val adIdCounter = AtomicInteger(0)

            // The filler is added before any part, passes no Part and so gets no spacer of its
            // own; its top style check reads the article's own layout model, not the edition
            // override chosen above.
            if (useToolbarFiller && article.layoutModel.getOptions().topStyle != ArticleTopStyle.TRANSPARENT) {
                // Delegates are cached per delegate class and per wrapper id
                (provider.cache
                    .getOrPut(TopNotTransparentToolbarFillerDelegate::class) { LinkedHashMap() }
                    .getOrPut(wrapper.id) { TopNotTransparentToolbarFillerDelegate(wrapper) } as TopNotTransparentToolbarFillerDelegate)
                    .let { delegate ->
                        adder.add(delegate, delegate.data(article, article), null)
                    }
            }

            // Parts marked VISIBLE always stay; with the hard paywall shown, NOT_ENTITLED parts
            // join them, otherwise ENTITLED parts do. For example, an ENTITLED body part is
            // dropped while shouldShowHardPaywall is true.
            val partsToAdd = mutableListOf<Part>().also { parts ->
                partsList
                    .filter {
                        val relevantVisibilities = if (shouldShowHardPaywall) {
                            setOf(Part.Visibility.VISIBLE, Part.Visibility.NOT_ENTITLED)
                        } else {
                            setOf(Part.Visibility.VISIBLE, Part.Visibility.ENTITLED)
                        }
                        it.visibility in relevantVisibilities
                    }
                    .forEach(parts::add)
            }
            // Each kept part becomes either a delegate row or a child segment, in list order.
            for (part in partsToAdd) {
                when (part) {
                    is Part.Delegate -> {
                        // The class name from the configuration is matched against qualified class
                        // names; a name matching no branch gives null, which the else case further
                        // down reports.
                        when (part.className) {
                            // Each branch gets or creates one instance per delegate class and
                            // wrapper id from the shared provider cache, then casts it back to its
                            // class.
                            ArticleHeadDepartmentDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadDepartmentDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadDepartmentDelegate(wrapper) } as ArticleHeadDepartmentDelegate
                            }

                            ArticleHeadTitleDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadTitleDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadTitleDelegate(wrapper) } as ArticleHeadTitleDelegate
                            }

                            ArticleHeadLiveNotificationDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadLiveNotificationDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadLiveNotificationDelegate(wrapper) } as ArticleHeadLiveNotificationDelegate
                            }

                            ArticleHeadSubHeaderDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadSubHeaderDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadSubHeaderDelegate(wrapper) } as ArticleHeadSubHeaderDelegate
                            }

                            ArticlePremiumSubscribersNoteDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticlePremiumSubscribersNoteDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticlePremiumSubscribersNoteDelegate(wrapper) } as ArticlePremiumSubscribersNoteDelegate
                            }

                            ArticleHeadEditorsDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadEditorsDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadEditorsDelegate(wrapper) } as ArticleHeadEditorsDelegate
                            }

                            ArticleHeadDateDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadDateDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadDateDelegate(wrapper) } as ArticleHeadDateDelegate
                            }

                            // The non-paywall head media variants take the component provider,
                            // while their paywall counterparts are built from the wrapper alone.
                            ArticleHeadMediaDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadMediaDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) {
                                        ArticleHeadMediaDelegate(provider.componentProvider, wrapper)
                                    } as ArticleHeadMediaDelegate
                            }

                            ArticleHeadPaywallMediaDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadPaywallMediaDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadPaywallMediaDelegate(wrapper) } as ArticleHeadPaywallMediaDelegate
                            }

                            ArticleHeadMediaXlDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadMediaXlDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) {
                                        ArticleHeadMediaXlDelegate(provider.componentProvider, wrapper)
                                    } as ArticleHeadMediaXlDelegate
                            }

                            ArticleHeadPaywallMediaXlDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadPaywallMediaXlDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadPaywallMediaXlDelegate(wrapper) } as ArticleHeadPaywallMediaXlDelegate
                            }

                            ArticleHeadMediaXxlDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadMediaXxlDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) {
                                        ArticleHeadMediaXxlDelegate(provider.componentProvider, wrapper)
                                    } as ArticleHeadMediaXxlDelegate
                            }

                            ArticleHeadPaywallMediaXxlDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleHeadPaywallMediaXxlDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleHeadPaywallMediaXxlDelegate(wrapper) } as ArticleHeadPaywallMediaXxlDelegate
                            }

                            AdvertTopLineDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(AdvertTopLineDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { AdvertTopLineDelegate(wrapper) } as AdvertTopLineDelegate
                            }

                            AdvertBottomLineDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(AdvertBottomLineDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { AdvertBottomLineDelegate(wrapper) } as AdvertBottomLineDelegate
                            }

                            // The comments delegate takes analytics, database, remote config,
                            // settings and URL helpers from the provider when first created.
                            ArticleCommentsDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleCommentsDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) {
                                        ArticleCommentsDelegate(
                                            provider.analytics,
                                            provider.db,
                                            provider.remoteConfigComponent,
                                            provider.settings,
                                            provider.urlUtils,
                                            wrapper,
                                        )
                                    } as ArticleCommentsDelegate
                            }

                            // Dividers come from the provider's own factory instead of the
                            // per-class cache used by the other branches.
                            ArticleDividerDelegate::class.qualifiedName -> {
                                provider.articleDivider(
                                    wrapper
                                )
                            }

                            ArticlePictureBylineDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticlePictureBylineDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticlePictureBylineDelegate(wrapper) } as ArticlePictureBylineDelegate
                            }

                            ArticlePictureCaptionDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticlePictureCaptionDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticlePictureCaptionDelegate(wrapper) } as ArticlePictureCaptionDelegate
                            }

                            ArticleDividerThickDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleDividerThickDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleDividerThickDelegate(wrapper) } as ArticleDividerThickDelegate
                            }

                            // The paywall indicator gets analytics, component provider and the two
                            // safe-related helpers on first creation.
                            PaywallIndicatorDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(PaywallIndicatorDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) {
                                        PaywallIndicatorDelegate(
                                            provider.analytics,
                                            provider.componentProvider,
                                            provider.safeManager,
                                            provider.safeUrlProvider,
                                            wrapper,
                                        )
                                    } as PaywallIndicatorDelegate
                            }

                            ArticleWideSpacerDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleWideSpacerDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleWideSpacerDelegate(wrapper) } as ArticleWideSpacerDelegate
                            }

                            ArticleRecipeHeaderDelegate::class.qualifiedName -> {
                                provider.cache
                                    .getOrPut(ArticleRecipeHeaderDelegate::class) { LinkedHashMap() }
                                    .getOrPut(wrapper.id) { ArticleRecipeHeaderDelegate(wrapper) } as ArticleRecipeHeaderDelegate
                            }

                            else -> null
                        }
                            .also { delegate ->
                                when (delegate) {
                                    is ArticleDefaultDelegate -> {
                                        // Default delegates get the article and the part's id,
                                        // with 0 when the part has none. The when checks in order,
                                        // so a delegate matching more than one branch takes the
                                        // first; each branch adds the spacer before the row so the
                                        // spacing sits above it.
                                        val data = delegate.data(article, part.idRes ?: 0)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    is ArticleWideSpacerDelegate -> {
                                        // Wide spacer visibility depends on the part's
                                        // allMustBeVisible and anyMustBeVisible settings, not on
                                        // the article.
                                        val data = delegate.data(part.allMustBeVisible, part.anyMustBeVisible, part.idRes ?: 0)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    is ArticleCommentsDelegate -> {
                                        val data = delegate.data(article)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    is AbstractArticleHeadMediaDelegateBase -> {
                                        // Head media delegates of every size and paywall variant
                                        // build their data from the article alone.
                                        val data = delegate.data(article)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    is PaywallIndicatorDelegate -> {
                                        // The indicator's data carries the reload trigger shared
                                        // with the body segment.
                                        val data = PaywallIndicatorDelegate.Data(article, reloadTrigger)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    is ArticleDividerDelegate -> {
                                        // Dividers are always visible.
                                        val data = Visibility.create(true)
                                        adder.addDynamicSpacer(
                                            part,
                                            data,
                                            wrapper
                                        )
                                        adder.add(delegate, data, part)
                                    }

                                    else -> {
                                        // An unknown class name, or a delegate with no data branch
                                        // here, is reported through throwIfDebug and no row or
                                        // spacer is added for that part.
                                        if (delegate == null) throwIfDebug("No delegate with class name ${part.className}")
                                        else {
                                            throwIfDebug("No data for $delegate")
                                        }
                                    }
                                }
                            }
                    }

                    is Part.Segment -> {
                        (when (part.idRes) {
                            R.id.article_segment_ad_middle -> {
                                // The counter advances before the ad checks, so ids count every
                                // middle ad part: with two middle parts, the second gets id 2 even
                                // if no ad was built for the first.
                                val id = adIdCounter.incrementAndGet()
                                // A segment is built only when a middle ad config exists and the
                                // provider allows adverts for this article; otherwise null skips
                                // the part.
                                remoteConfig.ads.articleMiddleAd?.takeIf { adProvider.canArticleHaveAdverts(article, remoteConfig) }?.let { adConfig ->
                                    articleDelegateHelper.segmentProvider.createArticleAdSegment(adConfig, id, adProvider, article, isActive)
                                }
                            }

                            R.id.article_segment_ad_bottom -> {
                                // Bottom ads follow the same checks as middle ads but get no id.
                                remoteConfig.ads.articleBottomAd?.takeIf { adProvider.canArticleHaveAdverts(article, remoteConfig) }?.let { adConfig ->
                                    articleDelegateHelper.segmentProvider.createArticleAdSegment(adConfig, null, adProvider, article, isActive)
                                }
                            }

                            R.id.article_segment_body -> {
                                // The body segment gets the same ad provider, active state, reload
                                // trigger and file chooser listener as the rest of the screen,
                                // plus its own ad counter.
                                articleDelegateHelper.articleSegmentProvider.body(
                                    adProvider,
                                    article,
                                    articleOrigin,
                                    fileChooserListener,
                                    bodyAdIdCounter,
                                    isActive,
                                    reloadTrigger,
                                    wrapper
                                )
                            }

                            R.id.article_segment_tags -> {
                                articleDelegateHelper.articleSegmentProvider.tags(article, wrapper)
                            }

                            R.id.article_segment_links -> {
                                articleDelegateHelper.articleSegmentProvider.links(article, pageId, wrapper)
                            }

                            R.id.article_segment_top_lane_items -> {
                                // Lane segments show a fixed feed of the article's lane items,
                                // wrapped in immutable observables, at body width, with an empty
                                // callback.
                                articleDelegateHelper.segmentProvider.createNewsSegment(
                                    ImmutableObservable(Feed.ofItems(article.topLaneItems)),
                                    ImmutableObservable(null),
                                    ArticleSource.Builder.OTHER(pageId),
                                    R.dimen.article_view_body_width,
                                    { }
                                )
                            }

                            R.id.article_segment_bottom_lane_items -> {
                                articleDelegateHelper.segmentProvider.createNewsSegment(
                                    ImmutableObservable(Feed.ofItems(article.bottomLaneItems)),
                                    ImmutableObservable(null),
                                    ArticleSource.Builder.OTHER(pageId),
                                    R.dimen.article_view_body_width,
                                    { }
                                )
                            }

                            else -> null
                        })?.also { segment ->
                            adder.addDynamicSpacer(part, segment.visibility, wrapper)
                            // Registering the segment's visibility under its id makes it available
                            // to later lookups by that id in dataById.
                            part.idRes?.also { idRes ->
                                adder.dataById.put(idRes, segment.visibility)
                            }
                            // The segment is added after its spacer, keeping the spacer above it.
                            adder.transaction.addSegment(segment)
                        }
                    }
                }
            }

            // The closing spacer goes from the last part's bottom margin to the edge margin.
            adder.addDynamicSpacer(
                adder.prevBottomMargin,
                DynamicSpacingDelegate.Data.Margin.EdgeMargin,
                wrapper
            )

            // Called once after all rows and segments are added, closing the data setup of this
            // rebuild.
            adder.finishDataInit()
        }
    }

    /**
     * Loads whichever ad provider the last update created once the segment is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        adProvider?.load()
    }

    /**
     * The provider is destroyed and cleared on detach, so the next update starts from no provider.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        adProvider?.destroy()
        adProvider = null
    }

    /**
     * Written by update and the attach and detach callbacks.
     */
    var adProvider: AdProvider? = null

    /**
     * Input set from outside: the article and whether a toolbar filler row should go above the
     * content.
     */
    data class ArticleData(
        val article: Article,
        val useToolbarFiller: Boolean
    )

    /**
     * What update receives: the input plus the hard-paywall flag for that article.
     */
    data class Data(
        val article: Article,
        val useToolbarFiller: Boolean,
        val shouldShowHardPaywall: Boolean,
    )
}

/**
 * Picked by deviceType: one case uses a fixed margin dimension, the other centers an ad of the
 * fixed ad width, for example a 1080 px wide display and a 728 px ad give (1080 - 728) / 2 = 176.
 */
private val Context.articleAdMargin: Int
    get() = deviceType.let(
        { resources.getDimension(R.dimen.article_ad_margin).toInt() },
        {
            // Centers an ad of the fixed ad width on the screen
            val metrics = windowManager.defaultDisplay.metrics
            (metrics.widthPixels - resources.getDimension(R.dimen.article_ad_width).toInt()) / 2
        }
    )

/**
 * Picked by deviceType the same way: one case fills the display minus a margin on each side, the
 * other uses the fixed ad width dimension.
 */
val Context.articleAdWidth: Int
    get() = deviceType.let(
        {
            val metrics = windowManager.defaultDisplay.metrics
            // For example a 1080 px wide display and a 48 px margin give 1080 - 96 = 984.
            metrics.widthPixels - articleAdMargin * 2
        },
        { resources.getDimension(R.dimen.article_ad_width).toInt() }
    )
