/*
 * Chooses an image width and puts it into a URL template by replacing the first "{width}". With no
 * positive target width, it uses defaultSize. Otherwise it uses the available size whose ratio to
 * the target is closest to 1. The constructor rejects an empty size list, so a choice always
 * exists, and each result is logged. equals and hashCode compare the sizes and the default.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.extensions.logd
import com.fenravo.android.isNonNull
import fi.hs.android.common.api.config.RemoteConfig
import mu.KotlinLogging

internal class Picture internal constructor(
    val availableSizes: List<Int>,
    override val defaultSize: Int
) : RemoteConfig.Picture {
    init {
        // maxOrNull is null only for an empty list, so an empty availableSizes throws
        // IllegalArgumentException at construction.
        require(availableSizes.maxOrNull() != null) {
            "PictureConfig sizes cannot be empty"
        }
    }

    override fun getFinalUrl(url: String, targetWidth: Int?): String {
        val pictureSize = when {
            targetWidth == null || targetWidth <= 0 -> {
                // return default if no positive width was passed
                defaultSize
            }
            else -> {
                // get a target ratio (>=1)
                fun ratio(targetWidth: Double, sizeWidth: Int) = (targetWidth / sizeWidth).let { s ->
                    if (s < 1.0) 1 / s else s
                }
                val target = targetWidth.toDouble()
                // For example, with target 500 and sizes 320 and 640, the ratios are 1.5625 and
                // 1.28, so 640 is chosen; on a tie, minByOrNull keeps the first size in list
                // order.
                val closestSize = availableSizes.minByOrNull { ratio(target, it) }
                closestSize.isNonNull()
                // This cannot be null because the init block guarantees a non-empty list.
                closestSize!!
            }
        }

        // Only the first placeholder is replaced; a URL without one is returned unchanged.
        val newUrl = URL_WIDTH_PLACEHOLDER.replaceFirst(url, pictureSize.toString())
        newUrl.logd(logger) { "picture $url target: $targetWidth -> $this" }

        return newUrl
    }

    override fun toString(): String {
        return "Picture(availableSizes=$availableSizes, defaultSize=$defaultSize)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Picture) return false
        if (availableSizes != other.availableSizes) return false
        if (defaultSize != other.defaultSize) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * availableSizes.hashCode() + defaultSize
    }
}

internal val logger = KotlinLogging.logger {}

/**
 * The braces are escaped so that the regex matches the literal text {width}.
 */
internal val URL_WIDTH_PLACEHOLDER = """\{width\}""".toRegex()
