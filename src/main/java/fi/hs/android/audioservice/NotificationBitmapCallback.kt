/*
 * Stores a loaded bitmap in the service's notification data and then reposts the notification,
 * inside runInUi.
 */
package fi.hs.android.audioservice

import android.graphics.Bitmap
import com.fenravo.android.runInUi

private class NotificationBitmapCallback(
    private val service: AudioService
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        runInUi {
            service.notificationHelper.data.bitmap = bitmap
            // Runs after the bitmap is assigned, so the reposted notification includes it.
            service.notificationNotify()
        }
    }
}
