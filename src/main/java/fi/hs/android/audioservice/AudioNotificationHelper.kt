/*
 * Turns the mutable `data` snapshot into a media-style playback notification whose buttons send
 * pending intents to AudioService. A caller updates the fields of `data`, optionally sets
 * `mediaSession`, then calls createNotification, which builds both the expanded custom layout and
 * the standard action list from the same values. Every pending intent draws a new request code
 * from the shared counter. On Android O and later, construction replaces an older notification
 * channel with the one the builder posts to.
 */
package fi.hs.android.audioservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorAttrWrapper
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.getColorCompat
import com.fenravo.android.time.seconds
import java.util.concurrent.atomic.AtomicInteger

/**
 * How far the notification's rewind and fast-forward buttons skip.
 */
val RW_FF_DURATION = 15.seconds

// Builds the media playback notification, its actions and the pending intents that drive the audio service.
class AudioNotificationHelper(val context: Context) {

    /**
     * When non-null, its token is attached to the MediaStyle in createNotification; when null, the
     * notification is built without a session link.
     */
    var mediaSession: MediaSessionCompat? = null

    /**
     * Shared by toPendingIntent and the content intent, so each PendingIntent built gets a
     * distinct request code; it grows on every createNotification call and, as an AtomicInteger,
     * wraps silently past Int.MAX_VALUE.
     */
    val requestCodeCounter = AtomicInteger(0)

    data class NotificationData(
        var isPlaying : Boolean,
        var bitmap : Bitmap?,
        var title : String,
        var text : String?,
        var contentIntent : Intent,
        var logoBackgroundColor : ColorAttrOrRes,
        var prevButtonEnabled : Boolean,
        var nextButtonEnabled : Boolean
    )

    /**
     * Defaults used until the caller fills in real values: empty title, paused state, no bitmap
     * and both skip buttons enabled.
     */
    val data = NotificationData(
        isPlaying = false,
        bitmap = null,
        title = "",
        text = "",
        contentIntent = Intent(),
        logoBackgroundColor = ColorAttrWrapper(R.attr.snap_color_brand_1),
        prevButtonEnabled = true,
        nextButtonEnabled = true
    )

    init {
        // Notification channels exist only from API 26, so older versions skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nMgr = context.notificationManager
            // remove the previously used channel before creating the current one
            val oldChannelId = nMgr.getNotificationChannel("NotificationsBuilder.HS_TTS_NOTIFICATION_CHANNEL_ID")?.id
            oldChannelId?.let {
                nMgr.deleteNotificationChannel(it)
            }
            val channelDescription = context.getString(R.string.audio_notification_channel)
            // The id must match the one passed to NotificationCompat.Builder below, or the
            // notification is posted to a channel that does not exist.
            val channel = NotificationChannel("fi.hs.android.tts.foreground-notification", channelDescription, NotificationManager.IMPORTANCE_LOW)
            nMgr.createNotificationChannel(channel)
        }
    }

    /**
     * Flags are 0, and because the request code differs on every call, each call yields a separate
     * PendingIntent for the service.
     */
    fun Intent.toPendingIntent() : PendingIntent {
        return PendingIntent.getService(context, requestCodeCounter.getAndIncrement(), this, 0)
    }

    fun createAction(@DrawableRes icon: Int, intent: Intent): NotificationCompat.Action {
        val pendingIntent = intent.toPendingIntent()
        return NotificationCompat.Action.Builder(icon, null, pendingIntent).build()
    }

    fun createNotification() : Notification {

        val prevEnabled = data.prevButtonEnabled
        val nextEnabled = data.nextButtonEnabled

        val bigView = RemoteViews(context.packageName, R.layout.audio_notification_big).apply {
            setImageViewResource(R.id.logo, R.drawable.app_logo_square)
            setInt(R.id.logo, "setBackgroundColor", data.logoBackgroundColor.get(context))

            // A null text falls back to the title here, while the collapsed content text falls
            // back to an empty string instead.
            setTextViewText(R.id.notifications_text, data.text ?: data.title)
            if (data.isPlaying) {
                setViewVisibility(R.id.playButton, View.GONE)
                setViewVisibility(R.id.pauseButton, View.VISIBLE)
                // Only one of the play and pause icons is visible, but both sit under the single
                // playPauseButton, whose intent is switched to match the current state.
                setOnClickPendingIntent(R.id.playPauseButton, AudioService.pauseIntent(context).toPendingIntent())
            } else {
                setViewVisibility(R.id.playButton, View.VISIBLE)
                setViewVisibility(R.id.pauseButton, View.GONE)
                setOnClickPendingIntent(R.id.playPauseButton, AudioService.playIntent(context).toPendingIntent())
            }
            if(prevEnabled){
                setViewVisibility(R.id.prevButton, View.VISIBLE)
                setViewVisibility(R.id.prevButtonDisabled, View.GONE)
                setOnClickPendingIntent(R.id.prevButton, AudioService.prevIntent(context).toPendingIntent())
            }else{
                setViewVisibility(R.id.prevButton, View.GONE)
                setViewVisibility(R.id.prevButtonDisabled, View.VISIBLE)
                // The disabled variant is still given a click intent, built from an Intent with no
                // action or component set.
                setOnClickPendingIntent(R.id.prevButtonDisabled, Intent().toPendingIntent())
            }
            if(nextEnabled){
                setViewVisibility(R.id.nextButton, View.VISIBLE)
                setViewVisibility(R.id.nextButtonDisabled, View.GONE)
                setOnClickPendingIntent(R.id.nextButton, AudioService.nextIntent(context).toPendingIntent())
            }else{
                setViewVisibility(R.id.nextButton, View.GONE)
                setViewVisibility(R.id.nextButtonDisabled, View.VISIBLE)
                setOnClickPendingIntent(R.id.nextButtonDisabled, Intent().toPendingIntent())
            }

            // Both skip buttons always use the fixed RW_FF_DURATION, and they exist only in the
            // expanded layout, not in the action list.
            setOnClickPendingIntent(R.id.rewindButton, AudioService.rewindIntent(context, RW_FF_DURATION).toPendingIntent())
            setOnClickPendingIntent(R.id.fastForwardButton, AudioService.fastForwardIntent(context, RW_FF_DURATION).toPendingIntent())

            setImageViewBitmap(R.id.notifications_image, data.bitmap)
        }

        val mediastyle = MediaStyle()
        // Inside run, sessionToken is read from the session itself.
        mediaSession?.run { mediastyle.setMediaSession(sessionToken) }

        val builder = NotificationCompat.Builder(context, "fi.hs.android.tts.foreground-notification")
            .setStyle(mediastyle)
            .setSmallIcon(R.drawable.notification_logo)
            .setColor(context.getColorCompat(R.color.white))
            .setShowWhen(false)
            .setContentIntent(PendingIntent.getActivity(
                context,
                requestCodeCounter.getAndIncrement(),
                data.contentIntent,
                0))
            .setContentTitle(data.title)
            .setContentText(data.text ?: "")
            .setCustomBigContentView(bigView)
            .setGroup("NotificationsBuilder.HS_TTS_NOTIFICATION_GROUP_ID")

        // Actions are added in the order previous, play/pause, next, and the compact-view indices
        // below depend on that order.
        if(prevEnabled){
            builder.addAction(createAction(R.drawable.media_prev_button, AudioService.prevIntent(context)))
        }

        builder.addAction(
            when (data.isPlaying) {
                true -> createAction(R.drawable.media_pause_button, AudioService.pauseIntent(context))
                false -> createAction(R.drawable.media_play_button, AudioService.playIntent(context))
            }
        )

        if(data.nextButtonEnabled){
            builder.addAction(createAction(R.drawable.media_next_button, AudioService.nextIntent(context)))
        }

        // Indices refer to added actions: with both enabled the list is [prev, play/pause, next]
        // so 0,1,2; with only next it is [play/pause, next] so 0,1; with only prev it is [prev,
        // play/pause] so 0,1; with neither it is [play/pause] so 0.
        when(prevEnabled && nextEnabled){
            true->mediastyle.setShowActionsInCompactView(0, 1, 2)
            false->if(!prevEnabled && !nextEnabled){
                mediastyle.setShowActionsInCompactView(0)
            }else{
                mediastyle.setShowActionsInCompactView(0, 1)
            }
        }

        return builder.build()
    }
}
