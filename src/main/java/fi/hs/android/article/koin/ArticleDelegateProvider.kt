/*
 * Supplies article delegates from a Koin scope and reuses delegates that were already built. Most
 * delegates are cached by their class and then by the wrapper id. Spacers are cached by class,
 * then wrapper id, then dimension resource. A delegate is built only on the first request for a
 * key, and later calls return that same instance.
 */
package fi.hs.android.article.koin

import androidx.annotation.DimenRes

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyParagraphLeftAlignedPictureDelegate
import fi.hs.android.article.delegate.ArticleDividerDelegate
import fi.hs.android.article.delegate.ArticleSpacerDelegate
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.Database

import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.Observable

import kotlin.reflect.KClass

import org.koin.core.scope.Scope

class ArticleDelegateProvider(scope: Scope) {
    /**
     * Each dependency is a Koin lazy value, so it is resolved from the scope the first time it is
     * read, not when the provider is constructed.
     */
    val analytics by scope.inject<Analytics>()
    val componentProvider by scope.inject<ComponentProvider>()
    val db by scope.inject<Database>()
    val remoteConfigComponent by scope.inject<Observable<RemoteConfig>>()
    val safeManager by scope.inject<SafeManager>()
    val safeUrlProvider by scope.inject<SafeUrlProvider>()
    val settings by scope.inject<Settings>()
    val urlUtils by scope.inject<UrlUtils>()
    val userTagsService by scope.inject<UserTagsService>()

    // Delegates are reused per delegate class and wrapper id
    val cache = mutableMapOf<KClass<*>, MutableMap<Int, ArticleDelegate<*, *>>>()
    // Spacers are additionally keyed by their dimension resource
    private val spacerCache = mutableMapOf<KClass<*>, MutableMap<Int, MutableMap<Int, ArticleDelegate<*, *>>>>()

    /**
     * The cast holds because entries under this class key are only stored here, and all of them
     * are this delegate type. A second call with the same wrapper id returns the first instance.
     */
    internal fun articleBodyParagraphLeftAlignedPicture(wrapper: Wrapper) =
        cache
            .getOrPut(ArticleBodyParagraphLeftAlignedPictureDelegate::class) { mutableMapOf() }
            .getOrPut(wrapper.id) {
                ArticleBodyParagraphLeftAlignedPictureDelegate(wrapper)
            } as ArticleBodyParagraphLeftAlignedPictureDelegate

    fun articleDivider(wrapper: Wrapper) =
        cache
            .getOrPut(ArticleDividerDelegate::class) { mutableMapOf() }
            .getOrPut(wrapper.id) {
                ArticleDividerDelegate(wrapper)
            } as ArticleDividerDelegate

    /**
     * If the wrapper id and the resource both match an earlier call, the same spacer comes back.
     * For one wrapper, two different dimension resources give two separate spacers.
     */
    fun articleResourceSpacer(wrapper: Wrapper, @DimenRes resource: Int) =
        spacerCache
            .getOrPut(ArticleSpacerDelegate::class) { mutableMapOf() }
            .getOrPut(wrapper.id) { mutableMapOf() }
            .getOrPut(resource) {
                // The pixel height is read from the context's resources each time the getter runs.
                // getDimensionPixelSize turns the dimension into a whole number of pixels.
                ArticleSpacerDelegate(wrapper) { context -> context.resources.getDimensionPixelSize(resource) }
            } as ArticleSpacerDelegate
}
