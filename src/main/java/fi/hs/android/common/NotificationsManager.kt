package fi.hs.android.common

/**
 * Push notification tags the user has chosen.
 */
interface NotificationsManager {

    val allTags: List<NotificationItem>

    val onboardingTags: Set<String>

    fun appStart()

    fun isEnabled(key: String): Boolean

    fun update()

    fun update(userTags: Set<String>)
}
