/*
 * Builds the onboarding notification settings screen, whose manager only records choices locally.
 * InternalNotificationsManager copies the tag list from the injected real manager and starts with
 * the onboarding tags selected. It adds a sound tag when a given notification channel exists. The
 * settings UI replaces that selection through update(userTags), and isEnabled reports it back.
 * appStart and update() do nothing, so no choice reaches the real manager from here.
 */
package fi.hs.android.onboarding.fragments

import android.content.Context
import android.os.Build
import com.fenravo.android.isNotNull
import com.fenravo.android.extensions.notificationManager
import fi.hs.android.common.NotificationItem
import fi.hs.android.common.NotificationsManager
import fi.hs.android.notificationsettings.AbstractNotificationSettingsFragment
import org.koin.android.ext.android.inject

class OnboardingNotificationSettingsFragment : AbstractNotificationSettingsFragment() {

    private val applicationContext: Context by inject()

    private val realNotificationsManager: NotificationsManager by inject()

    override val notificationsManager: NotificationsManager =
        InternalNotificationsManager(applicationContext, realNotificationsManager)

    class InternalNotificationsManager(
        applicationContext: Context,
        realNotificationsManager: NotificationsManager
    ) : NotificationsManager {

        override val allTags: List<NotificationItem>
        override val onboardingTags: Set<String>
        private var userTags: Set<String>

        init {
            // On API 26+ with the channel present, onboarding tags {a} become {a,
            // NotificationChannelSound}; below 26 or without the channel they stay {a}.
            val systemSoundsTag = realNotificationsManager.onboardingTags +
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    applicationContext.notificationManager
                        .getNotificationChannel("NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID").isNotNull()
                ) {
                    setOf("NotificationChannelSound")
                } else {
                    setOf()
                }
            // Seeding userTags with the same set makes every onboarding tag, including the sound
            // tag, read as enabled until the user changes the selection.
            userTags = systemSoundsTag
            allTags = realNotificationsManager.allTags
            onboardingTags = systemSoundsTag
        }

        override fun appStart() {
            // no-op
        }

        override fun isEnabled(key: String): Boolean = userTags.contains(key)

        override fun update() {
            // no-op
        }

        override fun update(userTags: Set<String>) {
            this.userTags = userTags
        }
    }
}
