/*
 * Keeps the most recent notification ids in a comma-separated string preference, capped at twenty,
 * and cancels notifications that fall past the cap. addNotification puts an id at the front and
 * trims the list, while cancelNotification cancels one id and removes it from the list. Both lock
 * the same preference object, so their read-modify-write steps don't interleave.
 */
package fi.hs.android.notifications

import android.app.NotificationManager
import android.content.Context

import fi.hs.android.common.api.notifications.NotificationTracker
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

import info.ljungqvist.yaol.MutableObservable

fun notificationTracker(context: Context): NotificationTracker = object : NotificationTracker {
    private val notificationLimitPreference: MutableObservable<String> =
        context.createObservablePreferenceFactory("NotificationPreferences")
            .stringPreference("NOTIFICATION_LIMIT")

    override fun addNotification(
        notificationManager: NotificationManager, notificationId: Int
    ) {
        synchronized(notificationLimitPreference) {
            // Empty entries are dropped because splitting an empty string yields one empty
            // element. Example: stored "5,3" plus new id 3 gives [3,5,3], and distinct keeps the
            // first occurrence, giving [3,5], so a re-added id moves to the front.
            notificationLimitPreference.value.split(",")
                .filter { it.isNotEmpty() }
                .let {
                    listOf(notificationId.toString()) + it
                }
                .distinct()
                .let { notificationIds ->
                    notificationIds.drop(20).forEach { notificationId ->
                        notificationManager.cancel(notificationId.toInt())
                    }
                    // Ids past the first twenty are the oldest ones; they were cancelled above
                    // before the truncated list is saved.
                    notificationLimitPreference.value = notificationIds.take(20)
                        .joinToString(",")
                }
        }
    }

    override fun cancelNotification(
        notificationManager: NotificationManager,
        notificationId: Int
    ) {
        synchronized(notificationLimitPreference) {
            notificationManager.cancel(notificationId)

            // If the id isn't in the list, the stored value is rewritten unchanged.
            notificationLimitPreference.value = notificationLimitPreference.value.split(",")
                .filter { it.isNotEmpty() }
                .filter { it != notificationId.toString() }
                .joinToString(",")
        }
    }
}
