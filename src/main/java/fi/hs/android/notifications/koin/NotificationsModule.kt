/*
 * Registers the push notification bindings: a holder that returns the
 * DelegatingPushNotificationBuilder class, and a NotificationTracker built by notificationTracker
 * from a dependency the container resolves. Neither single is created at start.
 */
package fi.hs.android.notifications.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.common.api.notifications.NotificationTracker
import fi.hs.android.notifications.PushNotificationBuilderClassHolder
import fi.hs.android.notifications.notificationTracker
import fi.hs.android.notifications.spns.DelegatingPushNotificationBuilder

val notificationsModule = snapModule {
    single<PushNotificationBuilderClassHolder>(createdAtStart = false) {
        object : PushNotificationBuilderClassHolder {
            override val get get() = DelegatingPushNotificationBuilder::class.java
        }
    }
    single<NotificationTracker>(createdAtStart = false) {
        notificationTracker(get())
    }
}
