/*
 * Implements the SPNS API on shared singletons: the preference store holds configuration and most
 * settings, the executor runs network tasks, and the inbox and location managers are loaded only
 * if their classes resolve. The constructor saves the configuration, loads those managers, sets
 * logging from preferences, schedules location monitoring and registers lifecycle callbacks with
 * the process and activity lifecycles. Afterwards most methods forward to preferences, while
 * location calls also go to the location manager and do nothing else when it is absent.
 */
package com.zallavex.spns.client.android

import android.app.Application
import android.content.Context
import android.location.Location
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * An engine for SPNS operations
 * @suppress
 */
open class SPNSEngine @Throws(SPNSConfigurationException::class) constructor(context: Context, configuration: SPNSConfiguration) : SPNS() {
    /**
     * Application context, used by every method after construction; inside init a bare context
     * refers to the constructor parameter instead.
     */
    @JvmField
    val context: Context = context.applicationContext
    @JvmField
    val preferences: SPNSPreferences = SPNSPreferences.getInstance(this.context)
    @JvmField
    val executor: SPNSExecutor = SPNSExecutor.getInstance()
    /**
     * Stays null when the inbox module's classes are missing; getInboxManager then returns null.
     */
    @JvmField
    var inboxManager: SPNSInboxManager? = null
    /**
     * Null when the location module is absent, in which case every location method below does
     * nothing beyond any preference write.
     */
    @JvmField
    var locationManager: SPNSLocationManager? = null

    init {
        // This check sees LOG_ENABLED as it was before this engine sets it from preferences
        // further down.
        if (SPNSLog.LOG_ENABLED) {
            String.format(STR_SDK_VERSION, "2.9.2")
        }

        // Save configuration
        preferences.setSPNSConfiguration(configuration)

        // The inbox module is optional; ignore it when it is not on the classpath
        try {
            inboxManager = SPNSInboxManagerEngine.getInstance(context)
        } catch (e: NoClassDefFoundError) {
        }

        // Location tracking is optional; ignore it when it is not on the classpath
        try {
            locationManager = SPNSLocationManager.getInstance(context)
        } catch (e: NoClassDefFoundError) {
        }

        // Set logging
        SPNSLog.LOG_ENABLED = preferences.isDebugEnabled()

        if (SPNSLog.LOG_ENABLED) {
            val registrationId = preferences.getRegistrationId()
            if (registrationId != null) {
                String.format(STR_GCM_REGISTRATION_ID, registrationId)
            }
        }

        // Enable location tracking
        executor.executeTaskConditionallyAfterConfigUpdate(context,
                preferences,
                Runnable { this.locationManager?.startLocationMonitoring(this.context) },
                { preferences.isAutomaticLocationUpdatesEnabled() },
                null
        )

        // Callback listener for ping
        val lifecycleCallbackManager = SPNSLifecycleCallbackManager.getInstance()
        // The ping callback is always added, while the inbox and location callbacks follow only
        // for managers that loaded. The location task scheduled just above is passed a condition
        // that reads whether automatic location updates are enabled in preferences.
        lifecycleCallbackManager.addSPNSLifecycleCallback(SPNSPingLifeCycleCallback())

        // Callback listener for inbox
        if (inboxManager != null) {
            lifecycleCallbackManager.addSPNSLifecycleCallback(SPNSInboxLifecycleCallback())
        }

        // Callback listener for location
        if (locationManager != null) {
            // locationManager is a var, so no smart cast applies; the !! relies on the null check
            // just above.
            lifecycleCallbackManager.addSPNSLifecycleCallback(SPNSLocationLifeCycleCallback(locationManager!!))
        }

        // Observe the process lifecycle
        // Lifecycle observers are expected to be added on the main thread. The activity callbacks
        // below are unregistered first so constructing again with the same manager does not
        // register it twice.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleCallbackManager)

        // Observe the activity lifecycle
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbackManager)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbackManager)
    }

    /**
     * The preference is written first so the setting is kept even without a location module; then
     * monitoring stops and the stored location on the server is cleared.
     */
    override fun disableAutomaticBackgroundLocationReporting() {
        preferences.setAutomaticLocationUpdates(false)
        locationManager?.apply {
            stopLocationMonitoring(context)
            clearUserLocationOnServer(context)
        }
    }

    /**
     * Same steps as disableAutomaticBackgroundLocationReporting.
     */
    @Deprecated("Deprecated in Java")
    override fun disableLocation() {
        preferences.setAutomaticLocationUpdates(false)
        locationManager?.apply {
            stopLocationMonitoring(context)
            clearUserLocationOnServer(context)
        }
    }

    override fun disableQuietTime() {
        preferences.disableQuietTime()
    }

    override fun editRegistration(): SPNSRegistrationEditor {
        return SPNSRegistrationEditorImplementation(context, preferences)
    }

    /**
     * Unlike the disable path, nothing is sent to the server; monitoring only starts again.
     */
    override fun enableAutomaticBackgroundLocationReporting() {
        preferences.setAutomaticLocationUpdates(true)
        locationManager?.apply {
            startLocationMonitoring(context)
        }
    }

    /**
     * Same steps as enableAutomaticBackgroundLocationReporting.
     */
    @Deprecated("Deprecated in Java")
    override fun enableLocation() {
        preferences.setAutomaticLocationUpdates(true)
        locationManager?.apply {
            startLocationMonitoring(context)
        }
    }

    /**
     * A null quiet time is ignored, leaving any stored quiet time in place.
     */
    override fun enableQuietTime(quietTime: SPNSQuietTime?) {
        if (quietTime != null) {
            preferences.setQuietTime(quietTime)
        }
    }

    override fun getDeviceSecret(): String? {
        return preferences.getDeviceSecret()
    }

    /**
     * Null when the location module is absent.
     */
    override fun getGeotagProvider(): Class<out SPNSGeotagProvider>? = locationManager?.getGeotagProvider()

    override fun getInboxManager(): SPNSInboxManager? = inboxManager

    override fun getNotificationBuilder(): Class<out PushNotificationBuilder>? {
        return preferences.getPushNotificationBuilder()
    }

    override fun getRegistrationId(): String? {
        return preferences.getRegistrationId()
    }

    /**
     * If building the call throws SPNSConfigurationException, the listener gets the failure and no
     * task runs; with a null listener the error is dropped.
     */
    override fun getServerTags(listener: SPNSTagsRetrieverListener?) {
        val call = try {
            SPNSTagsRetrieverApiCall(context, preferences)
        } catch (e: SPNSConfigurationException) {
            listener?.onFailure(e)
            return
        }
        executor.executeTask(call, listener)
    }

    override fun getTags(): Set<String>? {
        return preferences.getTags()
    }

    override fun isAutomaticBackgroundLocationReportingEnabled(): Boolean {
        return preferences.isAutomaticLocationUpdatesEnabled()
    }

    override fun isInAppEnabled(): Boolean {
        return preferences.isInAppEnabled()
    }

    /**
     * Reads the location-sending preference, which is separate from the automatic-updates flag
     * that the enable and disable methods write.
     */
    override fun isLocationEnabled(): Boolean {
        return preferences.isLocationSendingEnabled()
    }

    override fun isPushEnabled(): Boolean {
        return preferences.isPushEnabled()
    }

    /**
     * Both ping overloads queue the same ping through the executor with no condition; this one
     * passes no listener.
     */
    override fun ping() {
        executor.executeTaskConditionallyAfterConfigUpdate(context,
                preferences,
                Runnable { SPNSPingApiCall.ping(context, preferences) },
                null,
                null
        )
    }

    override fun ping(listener: SPNSTaskListener?) {
        executor.executeTaskConditionallyAfterConfigUpdate(context,
                preferences,
                Runnable { SPNSPingApiCall.ping(context, preferences) },
                null,
                listener
        )
    }

    /**
     * Sends directly rather than through the executor used by ping and getServerTags.
     */
    override fun sendDeliveryStatistics(userInteractionTimestamp: Long?, deliveryStatistics: SPNSDeliveryStatisticsEvent?) {
        SPNSDeliveryStatisticsApiCall.sendStatistics(context, preferences, userInteractionTimestamp, deliveryStatistics)
    }

    /**
     * Nothing happens unless both the location manager and the location are non-null.
     */
    override fun sendLocation(location: Location?) {
        locationManager?.apply {
            location?.let { sendLocationUpdate(context, it) }
        }
    }

    /**
     * Inside apply the call resolves to the manager's own setGeotagProvider, not this override,
     * because apply's receiver is the innermost implicit receiver; the same holds for the setters
     * below.
     */
    override fun setGeotagProvider(geotagProvider: Class<out SPNSGeotagProvider>?) {
        locationManager?.apply {
            setGeotagProvider(geotagProvider)
        }
    }

    override fun setLocationAccuracy(accuracy: Int) {
        locationManager?.apply {
            setLocationAccuracy(accuracy)
        }
    }

    override fun setLocationGeotagPrivacy(geotagPrivacy: SPNSGeotagPrivacy?) {
        locationManager?.apply {
            setLocationGeotagPrivacy(geotagPrivacy)
        }
    }

    override fun setLocationPrivacyDecimals(locationPrivacyDecimals: Int) {
        locationManager?.apply {
            setLocationPrivacyDecimals(locationPrivacyDecimals)
        }
    }

    override fun setNotificationBuilder(pushNotificationBuilder: Class<out PushNotificationBuilder>?) {
        preferences.setPushNotificationBuilder(pushNotificationBuilder)
    }

    /**
     * Fixed values; the name matches the version literal formatted in init.
     */
    override fun getVersionCode(): Int {
        return 60
    }

    override fun getVersionName(): String? {
        return "2.9.2"
    }

    companion object {
        private const val STR_GCM_REGISTRATION_ID = "Google Cloud Messaging registration ID: %s"
        private const val STR_SDK_VERSION = "SPNS client SDK version: %s"
    }
}
