/*
 * Keeps the news notification channels in step with the sound setting, and sends the user to the
 * system's notification settings for the app. updateNotificationSoundChannels switches between a
 * sounding channel and a silent channel that share one visible name. If the silent channel still
 * has a sound, it shows a dialog through the given DialogProvider. handleNotificationPermissions
 * records the onboarding timestamp in Settings before it launches the settings screen.
 */
package fi.hs.android.notificationsettings

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
import android.provider.Settings.EXTRA_APP_PACKAGE
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.isNotNull
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.api.settings.Settings

object NotificationsHelper {

    /**
     * Dialog with a header, a description and one non-default button; the button's click handler
     * and onDismiss are both empty.
     */
    private val notificationChannelSoundModifiedDialogConfiguration = NativeDialogConfiguration(
        headerTextRes = R.string.notification_settings_sound_modified_dialog_header,
        descriptionTextRes = R.string.notification_settings_sound_modified_dialog_description,
        buttons = listOf(
            DialogButton(
                R.string.notification_settings_sound_modified_dialog_button,
                isDefault = false
            ) {}),
        onDismiss = {}
    )

    fun updateNotificationSoundChannels(
        soundEnabled: Boolean,
        context: Context,
        dialogProvider: DialogProvider
    ) {
        // Notification channels exist only from Android 8.0 (API 26), so on older versions this
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.notificationManager
            val notificationSoundChannelName =
                context.getString(R.string.notification_settings_channel_news)
            // Only one of the two channel ids is kept. The wanted channel is created first and the
            // other is deleted after it, so a channel exists at every step.
            if (soundEnabled) {
                NotificationChannel(
                    "NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID",
                    notificationSoundChannelName,
                    IMPORTANCE_DEFAULT,
                ).run(notificationManager::createNotificationChannel)

                notificationManager.deleteNotificationChannel("NotificationsBuilder.HS_NEWS_SILENT_NOTIFICATION_CHANNEL_ID")
            } else {
                NotificationChannel(
                    "NotificationsBuilder.HS_NEWS_SILENT_NOTIFICATION_CHANNEL_ID",
                    notificationSoundChannelName,
                    IMPORTANCE_DEFAULT,
                ).run {
                    // Only the sound differs from the sounding channel; the name and importance
                    // are the same.
                    setSound(null, null)
                    notificationManager.createNotificationChannel(this)
                }

                // A sound still present on the silent channel means the user has modified it
                with(notificationManager.getNotificationChannel("NotificationsBuilder.HS_NEWS_SILENT_NOTIFICATION_CHANNEL_ID")) {
                    // When the lookup returns null, the channel counts as having no sound, so no
                    // dialog is shown.
                    if (this?.sound.isNotNull()) {
                        dialogProvider.defaultDialog(
                            context,
                            notificationChannelSoundModifiedDialogConfiguration
                        ) { it.show() }
                    }
                }
                notificationManager.deleteNotificationChannel("NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID")
            }
        }
    }

    /**
     * Notifications are off for the app in the system: opens the app's notification settings there,
     * where the user can allow them. Counts as the user's first answer about notifications.
     */
    fun handleNotificationPermissions(
        settings: Settings,
        onboardingCardUtils: OnboardingCardUtils,
        notificationsCardProvider: CardProvider.Notifications,
        activity: Activity?
    ) {
        // Without an activity nothing is done, not even storing the timestamp.
        activity ?: return
        // Only the first call stores the time; later calls keep the earlier timestamp.
        if (settings.notificationsOnboardingTimestamp == null) {
            settings.notificationsOnboardingTimestamp = Timestamp.AbsoluteTime.now()
        }
        activity.startActivity(
            Intent(ACTION_APP_NOTIFICATION_SETTINGS).putExtra(EXTRA_APP_PACKAGE, activity.packageName)
        )
    }
}
