/*
 * Builds the UrlUtils implementation that turns endpoint URL templates into FinalUrl values for
 * the current backend flavor. The flavor comes from settings, or from the context's default when
 * settings hold none. The profile id, or the anonymous profile id, comes from an observable built
 * with safe, and both values are read through delegated properties. Every method picks a raw URL
 * for the flavor and passes it to one shared TemplateUrlHandler with params, flavor, safe and a
 * lambda that returns the profile id. The plain variants read the current values once, while the
 * Observable variants join both observables so the URL is rebuilt from the latest pair.
 */
package fi.hs.android.common.network

import android.content.Context
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints
import fi.hs.android.common.api.config.getDefaultBackendFlavor
import fi.hs.android.common.api.config.getEndpoints
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.profileIdOrAnonymousProfileIdObservable
import info.ljungqvist.yaol.Observable

fun urlUtils(
    context: Context,
    safe: Safe,
    settings: Settings,
    consentProvider: ConsentProvider,
): UrlUtils = object : CookieConsentHandler(consentProvider), UrlUtils {

    private val profileIdOrAnonymousProfileIdObservable = context.profileIdOrAnonymousProfileIdObservable(safe)
    // Reading this property gives the observable's value at the moment of access.
    private val profileIdOrAnonymousProfileId: String by profileIdOrAnonymousProfileIdObservable

    // A null flavor in settings maps to the context's default, so the delegated flavor always has
    // a value.
    private val flavorObservable = settings
        .backendFlavorObservable
        .map { flavor -> flavor ?: context.getDefaultBackendFlavor() }
    val flavor: BackendFlavor by flavorObservable

    private val templateUrlHandler = TemplateUrlHandler(context)

    override fun getFlavoredUrl(
        rawUrl: (BackendFlavor) -> String,
        params: Set<Pair<String, String>>,
    ): FinalUrl {
        // The profile id is passed as a lambda, so it is read only if formatUrl invokes it.
        return templateUrlHandler.formatUrl(
            rawUrl = rawUrl(flavor),
            params = params,
            flavor = flavor,
            safe = safe,
            profileIdRetriever = { profileIdOrAnonymousProfileId }
        )
    }

    override fun getFlavoredUrlObservable(
        rawUrl: (BackendFlavor) -> String,
        params: Set<Pair<String, String>>,
    ): Observable<FinalUrl> {
        // The joined observable builds a fresh FinalUrl from the latest flavor and profile id. The
        // lambda captures the joined value rather than the delegated property.
        return flavorObservable.join(profileIdOrAnonymousProfileIdObservable) { flavor, profileIdOrAnonymousProfileId ->
            templateUrlHandler.formatUrl(
                rawUrl = rawUrl(flavor),
                params = params,
                flavor = flavor,
                safe = safe,
                profileIdRetriever = { profileIdOrAnonymousProfileId }
            )
        }
    }

    override fun getFlavoredUrl(
        params: Set<Pair<String, String>>,
        rawUrlGetter: Endpoints.() -> ((BackendFlavor) -> String),
    ): FinalUrl {
        // rawUrlGetter runs with the context's Endpoints as receiver and returns a per-flavor
        // function, which is then applied to the current flavor.
        val rawUrl = rawUrlGetter(context.getEndpoints()).invoke(flavor)
        return templateUrlHandler.formatUrl(
            rawUrl = rawUrl,
            params = params,
            flavor = flavor,
            safe = safe,
            profileIdRetriever = { profileIdOrAnonymousProfileId }
        )
    }

    override fun getFlavoredUrlObservable(
        params: Set<Pair<String, String>>,
        rawUrlGetter: Endpoints.() -> ((BackendFlavor) -> String),
    ): Observable<FinalUrl> {
        // Unlike the optional observable variant below, this one looks up Endpoints again on every
        // recomputation.
        return flavorObservable.join(profileIdOrAnonymousProfileIdObservable) { flavor, profileIdOrAnonymousProfileId ->
            templateUrlHandler.formatUrl(
                rawUrl = rawUrlGetter(context.getEndpoints()).invoke(flavor),
                params = params,
                flavor = flavor,
                safe = safe,
                profileIdRetriever = { profileIdOrAnonymousProfileId }
            )
        }
    }

    override fun getFlavoredUrlOpt(
        params: Set<Pair<String, String>>,
        endpointsToUrl: Endpoints.() -> ((BackendFlavor) -> String?),
    ): FinalUrl? {
        // When the endpoint has no URL for this flavor, the result is null and formatUrl is not
        // called.
        return endpointsToUrl(context.getEndpoints()).invoke(flavor)?.let { url ->
            templateUrlHandler.formatUrl(
                rawUrl = url,
                params = params,
                flavor = flavor,
                safe = safe,
                profileIdRetriever = { profileIdOrAnonymousProfileId }
            )
        }
    }

    override fun getFlavoredUrlOptObservable(
        params: Set<Pair<String, String>>,
        endpointsToUrl: Endpoints.() -> ((BackendFlavor) -> String?),
    ): Observable<FinalUrl?> {
        // Endpoints are resolved once, when the observable is built. Only the per-flavor function
        // is applied again on each change, and it emits null for flavors without a URL.
        return endpointsToUrl(context.getEndpoints()).let { rawFlavoredUrl ->
            flavorObservable.join(profileIdOrAnonymousProfileIdObservable) { flavor, profileIdOrAnonymousProfileId ->
                rawFlavoredUrl(flavor)?.let { url ->
                    templateUrlHandler.formatUrl(
                        rawUrl = url,
                        params = params,
                        flavor = flavor,
                        safe = safe,
                        profileIdRetriever = { profileIdOrAnonymousProfileId }
                    )
                }
            }
        }
    }
}
