/*
 * Registers the article screen's dependencies in a Koin-style module: five singletons and two
 * view-model factories, each built from constructor arguments that get() resolves by their
 * parameter types. The segment provider is not a class of its own. createArticleSegmentProvider
 * returns an object that holds one shared parser, the delegate provider and the remote-config
 * observable, and hands body, links and tags requests to the matching segment factory functions.
 */
package fi.hs.android.article.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.article.ArticleContentSegment
import fi.hs.android.article.ArticleDelegateHelper
import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.CrumbHandler
import fi.hs.android.article.TotalHtmlWebViewCache
import fi.hs.android.article.Wrapper
import fi.hs.android.article.articleViewTracker.ArticleViewTracker
import fi.hs.android.article.segments.ArticleBodyContentParser
import fi.hs.android.article.segments.BodySegmentData
import fi.hs.android.article.segments.LinksSegmentData
import fi.hs.android.article.segments.TagsSegmentData
import fi.hs.android.article.segments.createArticleBodySegment
import fi.hs.android.article.segments.createArticleLinksSegment
import fi.hs.android.article.segments.createArticleTagsSegment
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import java.util.concurrent.atomic.AtomicInteger
import org.koin.androidx.viewmodel.dsl.viewModel

val articleModule = snapModule {

    single<ArticleDelegateProvider> {
        // Receives the definition lambda's receiver itself rather than individual get() results.
        ArticleDelegateProvider(this)
    }

    single<ArticleSegmentProvider> {
        // The body parser is built here rather than registered, so only this provider uses it; its
        // explicit type argument pins the provider to the ArticleDelegateProvider singleton.
        createArticleSegmentProvider(
            articleBodyContentParser = ArticleBodyContentParser(
                provider = get<ArticleDelegateProvider>(),
                safe = get(),
                segmentProvider = get(),
                urlUtils = get(),
                crumbHandler = get(),
            ),
            provider = get(),
            remoteConfigComponent = get(),
        )
    }

    single<CrumbHandler> {
        CrumbHandler(
            componentProvider = get(),
            remoteConfigComponent = get(),
        )
    }

    single<ArticleDelegateHelper> {
        ArticleDelegateHelper(
            provider = get(),
            articleSegmentProvider = get(),
            segmentProvider = get(),
        )
    }

    single<ArticleViewTracker> {
        ArticleViewTracker(
            context = get(),
        )
    }

    // Callers must pass parameters in this order: the Boolean, then a nullable String. pageUrl is
    // forwarded as pageId, and null is allowed.
    viewModel<ArticleContentSegment> { (isInMagazine: Boolean, pageUrl: String?) ->
        ArticleContentSegment(
            remoteConfigComponent = get(),
            articleDelegateHelper = get(),
            userEntitlements = get(),
            isInMagazine = isInMagazine,
            pageId = pageUrl,
        )
    }

    // Depends only on urlUtils, so each view-model owner gets its own cache.
    viewModel<TotalHtmlWebViewCache> {
        TotalHtmlWebViewCache(
            urlUtils = get(),
        )
    }
}

/**
 * The returned object captures these three arguments for its whole lifetime, so every segment it
 * creates shares the same parser, delegate provider and config observable.
 */
private inline fun createArticleSegmentProvider(
    provider: ArticleDelegateProvider,
    articleBodyContentParser: ArticleBodyContentParser,
    remoteConfigComponent: Observable<RemoteConfig>,
): ArticleSegmentProvider = object : ArticleSegmentProvider {

    override fun body(
        adProvider: AdProvider,
        article: Article,
        articleOrigin: RemoteConfig.Ads.ArticleOrigin,
        fileChooserListener: EmbedWebView.FileChooserListener,
        idCounter: AtomicInteger,
        isActive: Observable<Boolean>,
        reloadTrigger: ArticleReloadTrigger,
        wrapper: Wrapper,
    ): Segment<BodySegmentData> {
        // Forwards each per-article argument unchanged and adds the captured parser and remote
        // config. The caller's idCounter and isActive are passed through, so state stays tied to
        // the caller.
        return createArticleBodySegment(
            adProvider = adProvider,
            article = article,
            parser = articleBodyContentParser,
            origin = articleOrigin,
            fileChooserListener = fileChooserListener,
            idCounter = idCounter,
            isActive = isActive,
            trigger = reloadTrigger,
            remoteConfig = remoteConfigComponent,
            wrapper = wrapper,
        )
    }

    override fun links(
        article: Article,
        url: String?,
        wrapper: Wrapper,
    ): Segment<LinksSegmentData> {
        // The url argument becomes the segment's pageId, so a null url gives a null pageId.
        return createArticleLinksSegment(
            provider = provider,
            article = article,
            wrapper = wrapper,
            pageId = url,
        )
    }

    override fun tags(
        article: Article,
        wrapper: Wrapper,
    ): Segment<TagsSegmentData> {
        // Needs only the captured delegate provider, the article and the wrapper.
        return createArticleTagsSegment(
            provider = provider,
            article = article,
            wrapper = wrapper,
        )
    }
}
