/*
 * Declares how callers build a FinalUrl, or an Observable of one, from endpoint configuration or
 * from a fixed string, together with a set of name/value parameters. The flavored methods are
 * abstract and take a function from backend flavor to raw URL. The getUrl family are default
 * methods that wrap either a plain endpoint lookup or a literal URL in a flavor-ignoring adapter
 * and then delegate to the matching flavored method. The Opt variants accept lookups that may
 * return null. The two top-level helpers turn name/value pairs into the string-pair sets these
 * methods take.
 */
package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints
import info.ljungqvist.yaol.Observable

interface UrlUtils {

    fun addCookieConsent(url: FinalUrl): FinalUrl
    fun addCookieConsent(url: String): String

    fun getFlavoredUrl(rawUrl: (BackendFlavor) -> String, params: Set<Pair<String, String>> = emptySet()): FinalUrl
    fun getFlavoredUrlObservable(rawUrl: (BackendFlavor) -> String, params: Set<Pair<String, String>> = emptySet()): Observable<FinalUrl>

    fun getFlavoredUrl(params: Set<Pair<String, String>>, rawUrlGetter: Endpoints.() -> (BackendFlavor) -> String): FinalUrl
    fun getFlavoredUrlObservable(params: Set<Pair<String, String>>, rawUrlGetter: Endpoints.() -> (BackendFlavor) -> String): Observable<FinalUrl>

    /**
     * Null when the endpoint is off for the flavor.
     */
    fun getFlavoredUrlOpt(params: Set<Pair<String, String>>, endpointsToUrl: Endpoints.() -> (BackendFlavor) -> String?): FinalUrl?
    fun getFlavoredUrlOptObservable(params: Set<Pair<String, String>>, endpointsToUrl: Endpoints.() -> (BackendFlavor) -> String?): Observable<FinalUrl?>

    /**
     * The adapter drops the flavor, so the lookup's result is used whatever flavor the
     * implementation passes in.
     */
    fun getUrl(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: Endpoints.() -> String): FinalUrl =
        getFlavoredUrl(params, GetUrlFlavorGetter(rawUrlGetter))

    fun getUrlObservable(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: Endpoints.() -> String): Observable<FinalUrl> =
        getFlavoredUrlObservable(params, GetUrlObservableFlavorGetter(rawUrlGetter))

    fun getUrlOpt(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: Endpoints.() -> String?): FinalUrl? =
        getFlavoredUrlOpt(params, GetUrlOptFlavorGetter(rawUrlGetter))

    fun getUrlOptObservable(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: Endpoints.() -> String?): Observable<FinalUrl?> =
        getFlavoredUrlOptObservable(params, GetUrlOptObservableFlavorGetter(rawUrlGetter))

    /**
     * The literal URL is passed as a function that returns it for any flavor, and params are
     * forwarded unchanged.
     */
    fun getUrl(url: String, params: Set<Pair<String, String>> = emptySet()): FinalUrl =
        getFlavoredUrl(GetUrlRawUrl(url), params)

    fun getUrlObservable(url: String, params: Set<Pair<String, String>> = emptySet()): Observable<FinalUrl> =
        getFlavoredUrlObservable(GetUrlObservableRawUrl(url), params)
}

/**
 * Each value is turned into a string with toString, and the pairs are collected into a set, so
 * duplicate pairs collapse; pageParams("page" to 2) gives {("page", "2")}.
 */
fun pageParams(vararg params: Pair<String, Any>) = params.map { it.first to it.second.toString() }.toSet()

/**
 * Pairs whose value is null are dropped before conversion, so pageParamsOfNotNull("a" to 1, "b" to
 * null) yields {("a", "1")}.
 */
fun pageParamsOfNotNull(vararg params: Pair<String, Any?>) = params.mapNotNull { (first, second) -> second?.let { first to it.toString() }}.toSet()
