package fi.selbenix.common.ui

import androidx.collection.LruCache
import fi.selbenix.common.IntSize
import fi.selbenix.common.Log
import fi.selbenix.common.extensions.QueryKeyValuePair
import fi.selbenix.common.extensions.queryParams
import fi.selbenix.common.networking.NetworkUtils
import java.net.MalformedURLException
import java.net.URL

object ScaledImageUrlProvider {
    /**
     * Holds up to 1024 generated URLs, keyed by the centered URL, size, mode and scale.
     */
    private val urlCache: LruCache<CoverUrlCacheKey, String> = LruCache(1024)

    data class CoverUrlCacheKey(val imageUrl: String, val width: Int, val height: Int, val mode: ScaledImageMode, val scale: Int)

    private fun centeredQueryParamsByModifyingOriginalParams(
        url: URL,
        centerX: Float,
        centerY: Float
    ): MutableList<QueryKeyValuePair> {
        // Existing center values are dropped first, so repeated centering replaces them instead of
        // duplicating them.
        val origParams = url.queryParams().filter { it.key != "center-x" && it.key != "center-y" }
        return origParams.toMutableList().apply {
            add(QueryKeyValuePair("center-x", centerX.toString()))
            add(QueryKeyValuePair("center-y", centerY.toString()))
        }
    }

    private fun queryParamsByModifyingOriginalParams(
        url: URL,
        width: Int,
        height: Int,
        dpr: Int,
        mode: ScaledImageMode
    ): MutableList<QueryKeyValuePair> {
        // Retained original parameters come first. Then width, height, dpr and mode are appended
        // in that order; for example, 300, 200, 2 and crop.
        val origParams = url.queryParams().filter { it.key != "width" && it.key != "height" && it.key != "dpr" && it.key != "mode"}
        return origParams.toMutableList().apply {
            add(QueryKeyValuePair("width", width.toString()))
            add(QueryKeyValuePair("height", height.toString()))
            add(QueryKeyValuePair("dpr", dpr.toString()))
            add(QueryKeyValuePair("mode", "${mode.modeString}"))
        }
    }

    private fun urlStringByReplacingQuery(url: URL, query: String): String {
        val urlStr = url.toString()
        val origQuery = url.query
        // The original query text is swapped for the new one. A missing or blank query gets one
        // appended after "?".
        return if (origQuery != null && !origQuery.isBlank()) {
            urlStr.replace(origQuery, query)
        } else {
            "$urlStr?$query"
        }
    }

    /**
     * Returns imageUrl unchanged unless both centers are given, or if it cannot be parsed as a
     * URL.
     */
    fun centeredImageUrl(imageUrl: String, centerX: Float? = null, centerY: Float? = null): String {
        if (centerX != null && centerY != null) {
            return try {
                val originalUrl = URL(imageUrl)
                val centeredQueryParams =
                    centeredQueryParamsByModifyingOriginalParams(originalUrl, centerX, centerY)
                val queryString = NetworkUtils.queryStringFromQueryParams(centeredQueryParams)
                urlStringByReplacingQuery(originalUrl, queryString)
            } catch (exception: MalformedURLException) {
                Log.error(exception)
                imageUrl
            }
        }
        return imageUrl
    }

    /**
     * Returns scaled image url String from given imageUrl with provided target size, scale and mode
     *
     *
     * @param imageUrl original image URL without scaling parameters
     * @param targetSize target size for the view
     * @param scale scale of the device screen
     * @param mode mode of the scaling
     * @return scaled image URL String with scaling parameters
     */
    fun scaledImageUrl(
        imageUrl: String,
        targetSize: IntSize,
        scale: Int,
        mode: ScaledImageMode = ScaledImageMode.STRETCH,
        centerX: Float? = null,
        centerY: Float? = null
    ): String {
        return scaledImageUrl(
            imageUrl = imageUrl,
            width = targetSize.width,
            height = targetSize.height,
            mode = mode,
            scale = scale,
            centerX = centerX,
            centerY = centerY
        )
    }

    /**
     * Returns scaled image url String from given imageUrl with provided width, height, scale and mode
     *
     * @param imageUrl original image URL without scaling parameters
     * @param width target width for the view
     * @param height target height for the view
     * @param scale scale of the device screen
     * @param mode mode of the scaling
     * @return scaled image URL String with scaling parameters
     */
    fun scaledImageUrl(
        imageUrl: String,
        width: Int,
        height: Int,
        mode: ScaledImageMode = ScaledImageMode.STRETCH,
        scale: Int,
        centerX: Float? = null,
        centerY: Float? = null
    ): String {
        // Centering runs first, so the cache key includes the center values through the URL
        // string.
        val centeredImageUrl = centeredImageUrl(imageUrl, centerX, centerY)
        val cacheKey = CoverUrlCacheKey(centeredImageUrl, width, height, mode, scale)
        var scaledUrl = urlCache[cacheKey]
        if (scaledUrl == null) {
            // On a malformed URL, the centered URL is returned and nothing is cached.
            return try {
                val originalUrl = URL(centeredImageUrl)
                val scaledQueryParams = queryParamsByModifyingOriginalParams(originalUrl, width, height, scale, mode)
                val queryString = NetworkUtils.queryStringFromQueryParams(scaledQueryParams)
                scaledUrl = urlStringByReplacingQuery(originalUrl, queryString)
                urlCache.put(cacheKey, scaledUrl)
                scaledUrl
            } catch (exception: MalformedURLException) {
                Log.error(exception)
                centeredImageUrl
            }
        }
        return scaledUrl
    }

    enum class ScaledImageMode {
        CROP, FIT, STRETCH;

        /**
         * These strings are the values sent in the mode query parameter.
         */
        internal val modeString: String
            get() = when (this) {
                CROP -> "crop"
                FIT -> "fit"
                STRETCH -> "stretch"
            }
    }
}
