/*
 * Loads the audio notification's cover image through Glide at the notification image size and
 * hands it to onReady. Load errors are logged and give null instead of propagating.
 */
package fi.hs.android.audioservice

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import fi.hs.android.common.logger

class CoverBitmapLoader(
    val service: AudioService,
    val pictureUrl: String,
    val onReady: (Bitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        var bitmap: Bitmap? = null
        val pictureSize = service.resources.getDimensionPixelSize(R.dimen.audio_notification_image_size)
        val url = service.remoteConfig.picture.getFinalUrl(pictureUrl, pictureSize)
        try {
            // submit().get() blocks until Glide finishes loading.
            val drawable = Glide.with(service).load(url).submit().get()
            // A drawable that is not a BitmapDrawable also leaves bitmap null.
            bitmap = (drawable as? BitmapDrawable)?.bitmap
        }
        catch (e: Exception) {
            logger.warn(e) {
                "Error while loading Audio player cover image from url: $url"
            }
        }
        if (bitmap != null) {
            // Keeps the aspect ratio at pictureSize wide: a 400x300 source with pictureSize 200
            // gives 200 * 300 / 400 = 150 high.
            bitmap = Bitmap.createScaledBitmap(
                bitmap, pictureSize, (pictureSize * bitmap.height) / bitmap.width, false)
        }
        onReady.invoke(bitmap)
    }
}
