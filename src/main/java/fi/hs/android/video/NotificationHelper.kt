/*
 * Builds and posts the media notification shown while casting, and serves as the
 * PlaybackNotificationHelper that the cast service queries for an empty notification, a fallback
 * image and the notification id. Everything funnels through buildNotification: the metadata's
 * notificationState picks the action buttons, its ad and progress pick the subtext and whether
 * seek buttons appear, and its media content picks the title. The channel created in init must
 * exist before any notification is posted on Android O and later, and every notification uses that
 * channel id. Buttons and swipe-away send broadcasts whose actions a receiver elsewhere must
 * handle.
 */
package fi.hs.android.video

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.getColorCompat
import fi.fenravo.snap.launch.LaunchActivity
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.mediasession.NativeMediaManager
import fi.pridarel.googlecast.service.NotificationMetadata
import fi.pridarel.googlecast.service.PlaybackNotificationHelper
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress

class NotificationHelper(
    private val googleCastManager: GoogleCastManager,
    private val context: Context,
    private val nativeMediaManager: NativeMediaManager
) : PlaybackNotificationHelper {

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing LaunchActivity back to the front instead of
     * stacking a new copy.
     */
    private val notificationIntent = Intent(context.applicationContext, LaunchActivity::class.java).apply {
        // Tapping the notification reuses this one intent through a PendingIntent with
        // FLAG_UPDATE_CURRENT.
        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    /**
     * Channels only exist from API 26, so older devices post on the id without creating one; the
     * id here must match the one passed to the builder.
     */
    init {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.notificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "fi_hs_android_chromecast_notification_channel_id",
                    "Casting",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Helsingin Sanomat cast"
                })
        }
    }

    /**
     * All buttons share request code 100, but their intents differ by action, so each action still
     * gets its own PendingIntent.
     */
    private fun getBroadcastPendingIntent(context: Context, action: String): PendingIntent {
        return PendingIntent.getBroadcast(context, 100, Intent(action), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Seek buttons need a known finite length: an ad or a live stream disables them even when max
     * is positive, e.g. a 120-unit non-live clip with no ad gets true, but the same clip during an
     * ad gets false.
     */
    private fun getShowSeekControls(metaData: NotificationMetadata): Boolean =
        when {
            metaData.ad.isValid() -> false
            metaData.progress.live -> false
            metaData.progress.max > 0 -> true
            else -> false
        }

    override fun getNotificationFallbackImage(): Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_back_action)

    /**
     * displayNotification posts with this same id, so each update replaces the cast service's
     * notification instead of adding a second one.
     */
    override fun getGoogleCastServiceNotificationId() = 13452346

    /**
     * The metadata has state 0 and a progress max of 0, so buildNotification gives only a close
     * button and neither a time subtext nor seek controls.
     */
    override fun getEmptyNotification(): Notification = buildNotification(
        NotificationMetadata(0, null, MediaXml.NOT_FOUND, Progress(0, 0, false), Ad.getNoAdInstance()),
        notificationIntent
    )

    private fun buildNotification(
        metaData: NotificationMetadata,
        notificationIntent: Intent
    ): Notification {
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Swiping the notification away sends the same close action as the close button.
        val deleteIntent = PendingIntent.getBroadcast(
            context, 100,
            Intent("com.sanomaentertainment.supla.player.action.CLOSE_FROM_NOTIFICATION"),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Binding the media session token lets the system show playback state and route media
        // controls for this session.
        val style = with(nativeMediaManager) {
            MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
        }

        val builder = with(googleCastManager) {
            NotificationCompat.Builder(
                context,
                "fi_hs_android_chromecast_notification_channel_id"
            )
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(context.getColorCompat(R.color.white))
                .setContentTitle(
                    if (metaData.mediaXml.isValidContent()) {
                        metaData.mediaXml.programName
                    } else {
                        // When there is no valid content, the title names the cast device, falling
                        // back to an empty name if the layer, session or device is null.
                        context.resources.getString(
                            R.string.chromecast_connected_to,
                            googleCastLayer?.currentCastSession?.castDevice?.friendlyName ?: ""
                        )
                    }
                )
                .setSubText(
                    if (!metaData.mediaXml.isValidContent()) {
                        context.resources.getText(R.string.error_not_playing_chromecast_short_1)
                    } else {
                        ""
                    }
                )
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setShowWhen(false)
                .setStyle(style)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        }

        // The ad and progress branches run after the builder's own subtext and overwrite it, with
        // ads taking priority; e.g. with no ad and progress max above 0 the subtext becomes the
        // formatted current position, a slash and the formatted max.
        if (metaData.ad.isValid()) {
            builder.apply {
                setSubText(
                    context.resources.run {
                        when {
                            metaData.ad.type == Ad.AdType.sponsroll ->
                                getString(fi.pridarel.player.R.string.sponsor_title_simple)
                            else -> getString(fi.pridarel.player.R.string.ad_title_simple)
                        }
                    }
                )
            }
        } else if (metaData.progress.max > 0) {
            builder.setSubText("${Ad.format(metaData.progress.current)} / ${Ad.format(metaData.progress.max)}")
        }

        val showSeekControls = getShowSeekControls(metaData)

        // Inside run, this is the context, so this@run is passed where the broadcast helper needs
        // a Context while the style is the with receiver.
        context.run {
            // States 1 and 2 get the same playing controls, 0 only close, 3 play and close; any
            // other state adds no actions.
            when (metaData.notificationState) {
                1 -> builder.initPlayingControls(this, style, showSeekControls)
                2 -> builder.initPlayingControls(this, style, showSeekControls)
                0 -> with(style) {
                    setShowActionsInCompactView(0)
                    builder.addAction(
                        R.drawable.media_close_button,
                        "close",
                        getBroadcastPendingIntent(
                            this@run,
                            "com.sanomaentertainment.supla.player.action.CLOSE_FROM_NOTIFICATION"
                        )
                    )
                }
                3 -> {
                    with(style) {
                        // Play is action 0 and close action 1, so both appear in the compact view.
                        setShowActionsInCompactView(0, 1)
                        builder
                            .addAction(
                                R.drawable.media_play_button,
                                "play",
                                getBroadcastPendingIntent(
                                    this@run,
                                    "com.sanomaentertainment.supla.player.action.PLAY_FROM_NOTIFICATION"
                                )
                            )
                            .addAction(
                                R.drawable.media_close_button,
                                "close",
                                getBroadcastPendingIntent(
                                    this@run,
                                    "com.sanomaentertainment.supla.player.action.CLOSE_FROM_NOTIFICATION"
                                )
                            )
                    }
                }
                else -> Unit
            }
        }
        return builder.build()
    }

    /**
     * Compact indices refer to the order actions are added: with seek the order is rewind 0, pause
     * 1, fast forward 2, close 3, so the compact view shows rewind, pause and fast forward;
     * without seek pause is 0 and close 1.
     */
    private fun NotificationCompat.Builder.initPlayingControls(
        context: Context,
        style: MediaStyle,
        showSeekControls: Boolean
    ): NotificationCompat.Builder {

        // Without seek controls only the pause action is shown in the compact view
        if (showSeekControls) {
            style.setShowActionsInCompactView(0, 1, 2)
        } else {
            style.setShowActionsInCompactView(0)
        }

        // Kept because this inside context.run below means the context, not the builder.
        val builder = this
        context.run {
            if (showSeekControls) builder.addAction(
                R.drawable.media_rw_button,
                "rewind",
                getBroadcastPendingIntent(
                    this,
                    "com.sanomaentertainment.supla.player.action.REW_FROM_NOTIFICATION"
                )
            )

            builder.addAction(
                R.drawable.media_pause_button,
                "pause",
                getBroadcastPendingIntent(
                    this,
                    "com.sanomaentertainment.supla.player.action.PAUSE_FROM_NOTIFICATION"
                )
            )

            if (showSeekControls) builder.addAction(
                R.drawable.media_ff_button,
                "fast forward",
                getBroadcastPendingIntent(
                    this,
                    "com.sanomaentertainment.supla.player.action.FF_FROM_NOTIFICATION"
                )
            )

            builder.addAction(
                R.drawable.media_close_button,
                "close",
                getBroadcastPendingIntent(
                    this,
                    "com.sanomaentertainment.supla.player.action.CLOSE_FROM_NOTIFICATION"
                )
            )
        }
        return builder
    }

    override fun displayNotification(visible: Boolean, metaData: NotificationMetadata) {
        // States outside 0 to 3 give null, and nothing is posted, leaving any earlier notification
        // as it was.
        val notification = when(metaData.notificationState) {
            1,
            2,
            3 -> buildNotification(metaData, notificationIntent)
            0 -> getEmptyNotification()
            else -> null
        }
        notification?.let {
            context.notificationManager.notify(13452346, it)
        }
    }
}
