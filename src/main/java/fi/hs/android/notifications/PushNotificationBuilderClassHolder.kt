package fi.hs.android.notifications

import com.zallavex.spns.client.android.PushNotificationBuilder

/**
 * Holds the class the push SDK instantiates to build notifications.
 */
interface PushNotificationBuilderClassHolder {
    val get: Class<out PushNotificationBuilder>
}
