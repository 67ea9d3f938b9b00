/*
 * Attaches a picture loaded from a URL as a notification's large icon, doing the download on a new
 * background thread. The builder is returned right away, so the icon usually arrives only after
 * the call returns. The optional callback is the signal that loading has finished: it runs on the
 * worker thread whether or not an icon was set, and the Glide request is cleared after it.
 */
package fi.hs.android.common

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import kotlin.concurrent.thread
import mu.KotlinLogging


@Suppress("SameParameterValue")
fun NotificationCompat.Builder.updateLargeIconThread(
    imgUrl: String,
    callback: ((it: NotificationCompat.Builder) -> Unit)?
): NotificationCompat.Builder {
    val self = this
    thread {
        logger.info { "Downloading picture $imgUrl" }
        var drawableFuture: FutureTarget<Drawable>? = null
        try {
            val context = self.mContext
            val largeSize: Int =
                context.resources.getDimension(android.R.dimen.notification_large_icon_height)
                    .toInt()
            // drawableFuture.get() blocks the worker thread, and a result that is not a
            // BitmapDrawable yields null, so no icon is set.
            val bitmap: Bitmap? = try {
                val requestBuilder: RequestBuilder<Drawable> =
                    Glide.with(context)
                        .load(imgUrl)

                drawableFuture =
                    requestBuilder.submit(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    )

                (drawableFuture.get() as? BitmapDrawable)?.bitmap
            } catch (ex: Exception) {
                logger.info { "Failed to download picture $imgUrl" }
                null
            }

            val icon = bitmap
                ?.let {
                    // Width becomes the large-icon height and the height keeps the aspect ratio,
                    // e.g. 800x600 with a size of 64 gives 64x48.
                    Bitmap.createScaledBitmap(
                        it,
                        largeSize,
                        it.height * largeSize / it.width,
                        false
                    )
                }
            if (icon != null) {
                self.setLargeIcon(icon)
            }
        } catch (ex: Exception) {
            // the notification is still delivered without a large icon
        }
        // Runs even when loading failed, so callers can still post the notification.
        callback?.invoke(self)
        drawableFuture?.let { Glide.with(self.mContext).clear(it) }
    }
    return self
}
