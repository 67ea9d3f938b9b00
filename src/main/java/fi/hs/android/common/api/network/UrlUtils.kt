package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints
import info.ljungqvist.yaol.Observable

interface UrlUtils {

    fun addCookieConsent(url: FinalUrl): FinalUrl
    fun addCookieConsent(url: String): String

    /**
     * As params is a set, a repeated identical pair counts once, but one key with two values stays
     * as two entries.
     */
    fun getUrl(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: (Endpoints) -> String): FinalUrl
    fun getUrlObservable(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: (Endpoints) -> String): Observable<FinalUrl>

    fun getUrlOpt(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: (Endpoints) -> String): FinalUrl
    fun getUrlOptObservable(params: Set<Pair<String, String>> = emptySet(), rawUrlGetter: (Endpoints) -> String): Observable<FinalUrl>

    /**
     * The getter must return a function of the flavor; GetUrl*FlavorGetter adapts a plain endpoint
     * getter to it.
     */
    fun getFlavoredUrl(params: Set<Pair<String, String>>, rawUrlGetter: (Endpoints) -> (BackendFlavor) -> String): FinalUrl

    fun getUrl(url: String, params: Set<Pair<String, String>> = emptySet()): FinalUrl
    fun getUrlObservable(url: String, params: Set<Pair<String, String>> = emptySet()): Observable<FinalUrl>
}
