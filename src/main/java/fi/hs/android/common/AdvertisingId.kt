package fi.hs.android.common

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.minutes
import info.ljungqvist.yaol.ObservableImpl
import mu.KotlinLogging


/**
 * Accessor for the Google Play Service (GMS) AdvertisingIdClient's ID. Must be initialized to be
 * able to get access to the [AdvertisingId]. Initialized to [NotSet].
 * */
sealed class AdvertisingId {
    companion object : ObservableImpl<AdvertisingId>() {
        override var value: AdvertisingId = NotSet
            set(newValue) {
                // Equal values are ignored, so observers hear only real changes. Set is a data
                // class, so the same id string counts as equal.
                if (field != newValue) {
                    logger.debug { "setting AdvertisingId from $field to $newValue" }
                    field = newValue
                    notifyChange()
                }
            }

        /** Fetches the ID every 5 minutes while the app is in the foreground. */
        fun init(context: Context, unpersistedSettings: UnpersistedSettings) {
            // Re-fetches every 5 minutes, but only while the foreground observable allows the task
            // to run. The last execution is reset to the epoch on each init, so the first fetch of
            // every process happens at once instead of waiting for the persisted schedule.
            PausableScheduledTask.create(
                context,
                "fi.hs.android.common.AdvertisingId.VALUE",
                5.minutes,
                Timestamp.AbsoluteTime.ZERO
            ) {
                val advertisingId: String? = try {
                    val idInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    logger.debug { "AdvertisingIdInfo: $idInfo" }
                    // Limited ad tracking is treated the same as having no ID at all.
                    idInfo?.takeUnless { it.isLimitAdTrackingEnabled }
                        ?.id
                } catch (t: Exception) {
                    // Any failure yields Missing instead of ending the task.
                    logger.warn(t) { "failed to get AdvertisingIdInfo" }
                    null
                }
                // A null id from any cause becomes Missing, never NotSet.
                val advertisingIdNew: AdvertisingId = advertisingId?.let { AdvertisingId.Set(it) }
                    ?: AdvertisingId.Missing
                logger.debug { "AdvertisingId: $advertisingIdNew" }
                value = advertisingIdNew
            }.runWhen(unpersistedSettings.inForegroundObservable)
        }
    }
    /**  Initial state before the component has been fully initialized. */
    object NotSet: AdvertisingId()
    /** Indicates this device does not have a Advertising ID, it is unavailable at the moment or ad tracking is limited. */
    object Missing: AdvertisingId()
    /** Indicates this device has a Advertising ID. */
    data class Set(val id: String): AdvertisingId()
}
