/*
 * Builds the media-style playback notification for the audiobook player. A caller first supplies
 * two executors through configure. After that, notification decodes the cover image on the
 * background executor, reusing the last decoded bitmap when the cover path is unchanged. It then
 * switches to the main-thread executor to assemble the notification and pass it to the completion
 * callback. Each notification has rewind, play-or-pause and forward actions that start the player
 * service, a tap intent that opens the player screen, and stop intents for swipe-away and cancel.
 */
package fi.selbenix.audiobooks

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import java.util.concurrent.Executor

object PlayingNotificationBuilder {
    /**
     * Both executors are lateinit, so configure must run before notification is called, or the
     * first access throws UninitializedPropertyAccessException.
     */
    private lateinit var mainThreadExecutor: Executor
    private lateinit var backgroundExecutor: Executor

    fun configure(mainThreadExecutor: Executor, backgroundExecutor: Executor) {
        this.mainThreadExecutor = mainThreadExecutor
        this.backgroundExecutor = backgroundExecutor
    }

    /**
     * Has no title, icon or actions; it only carries the app's notification channel id.
     */
    fun dummyNotificationForServiceStop(context: Context) =
            NotificationCompat.Builder(context, NotificationUtils.notificationChannelId(context)).build()

    data class CachedBitmapHolder(val bitmap: Bitmap?, val path: String)

    /**
     * Single-entry cache of the last decoded cover, replaced whenever the path differs. A failed
     * decode stores a null bitmap, so that same path is not decoded again and the notification
     * simply has no large icon.
     */
    private var cachedBitmapHolder: CachedBitmapHolder? = null

    fun notification(context: Context, metadata: AudiobookPresentationMetadata, mediaSession: MediaSessionCompat, isPlaying: Boolean, completion: (Notification) -> Unit) {
        backgroundExecutor.execute {
            // Copies the field into a local once, so the null check and the path comparison both
            // see the same holder.
            val cachedBitmapHolder = cachedBitmapHolder
            val coverPath = metadata.coverImageFile.absolutePath
            val coverBitmap = if(cachedBitmapHolder != null && cachedBitmapHolder.path == coverPath) {
                cachedBitmapHolder.bitmap
            }
            else {
                val bitmap = BitmapFactory.decodeFile(coverPath)
                this.cachedBitmapHolder = CachedBitmapHolder(bitmap, coverPath)
                bitmap
            }
            // Building and the completion callback run on the main-thread executor, so callers
            // always receive the notification on that executor.
            mainThreadExecutor.execute {
                val notification = buildNotification(context, metadata, mediaSession, isPlaying, coverBitmap)
                completion(notification)
            }
        }
    }

    private fun buildNotification(context: Context, metadata: AudiobookPresentationMetadata, mediaSession: MediaSessionCompat, isPlaying: Boolean, bitmap: Bitmap?): Notification {
        val channelId = NotificationUtils.notificationChannelId(context)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(metadata.info.title)
                .setContentText(metadata.info.author)
                .setLargeIcon(bitmap)

        // A blank group-key string resource leaves the notification ungrouped.
        val notificationGroupKey = context.getString(R.string.audiobooks_notification_group_key)
        if(notificationGroupKey.isNotBlank()) {
            notificationBuilder.setGroup(notificationGroupKey)
        }

        val notificationIntent = Intent(context, AudiobookPlayerActivity::class.java)
        notificationIntent.putExtra("guid", metadata.guidString)
        // CLEAR_TOP with SINGLE_TOP brings an existing player activity to the front instead of
        // stacking a new one; the guid extra names the book to show.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The request code comes from the current time, so builds in different milliseconds
        // produce distinct PendingIntents instead of matching an earlier one.
        val pendingIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), notificationIntent, 0)
        notificationBuilder.setContentIntent(pendingIntent)

        // Swiping the notification away sends a media-button stop through MediaButtonReceiver.
        val deleteIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(
            context, PlaybackStateCompat.ACTION_STOP)
        notificationBuilder.setDeleteIntent(deleteIntent)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder.setSmallIcon(R.drawable.ic_audiobook_notification)

        notificationBuilder.addAction(
                NotificationCompat.Action(R.drawable.audiobooks_notification_rewind, context.getString(R.string.audiobooksRewind), pendingIntentForAction(context, NotificationAction.REWIND)))
        // The middle action toggles between pause while playing and play otherwise, so exactly
        // three actions are always added.
        if(isPlaying) {
            notificationBuilder.addAction(
                    NotificationCompat.Action(R.drawable.audiobooks_notification_pause, context.getString(R.string.audiobooksPause), pendingIntentForAction(context, NotificationAction.PAUSE)))
        }
        else {
            notificationBuilder.addAction(
                    NotificationCompat.Action(R.drawable.audiobooks_notification_play, context.getString(R.string.audiobooksPlay), pendingIntentForAction(context, NotificationAction.PLAY)))
        }
        notificationBuilder.addAction(
                NotificationCompat.Action(R.drawable.audiobooks_notification_forward, context.getString(R.string.audiobooksForward), pendingIntentForAction(context, NotificationAction.FORWARD)))

        // Compact view shows action indices 0, 1 and 2, which are rewind, play or pause, and
        // forward, in the order they were added above.
        val style = MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true)
                .setCancelButtonIntent(
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                            context, PlaybackStateCompat.ACTION_STOP))


        notificationBuilder.setStyle(style)
        return notificationBuilder.build()
    }

    /**
     * Starts the player service with the enum's toString value as the intent action; like the tap
     * intent, the request code comes from the clock.
     */
    private fun pendingIntentForAction(context: Context, notificationAction: NotificationAction): PendingIntent {
        val rewindIntent = Intent(context, AudiobookPlayerService::class.java).apply { action = notificationAction.toString() }
        return PendingIntent.getService(context, System.currentTimeMillis().toInt(), rewindIntent, 0)
    }
}
