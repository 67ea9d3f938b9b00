package fi.selbenix.editions.internal.model

/**
 * How the app is showing notifications; ALERT is a notification that the user sees.
 */
enum class NotificationType {
    ALERT,
}
