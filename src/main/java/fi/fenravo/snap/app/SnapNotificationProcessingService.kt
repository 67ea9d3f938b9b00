package fi.fenravo.snap.app

import com.zallavex.spns.client.android.SPNSNotificationProcessingService

/**
 * The app's push message service. The SDK base is abstract; the processing is all the SDK's.
 */
class SnapNotificationProcessingService : SPNSNotificationProcessingService()
