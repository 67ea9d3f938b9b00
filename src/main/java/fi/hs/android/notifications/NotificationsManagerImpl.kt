/*
 * Builds the notifications manager that keeps this device's push tag registration in step with the
 * wanted tags. It subscribes to the facsimile auto-download setting and to the user profile's
 * subscribed features, and re-runs update whenever either changes. SPNS is created only when a
 * boolean resource enables it, and each public call does nothing while it is null. An update works
 * out the desired tag set, adds or removes "Maggio" according to the auto-download setting, and
 * diffs that set against the registered tags. It then edits the registration, sends analytics for
 * each change and commits, adjusting sound notification channels around the sound tag.
 */
package fi.hs.android.notifications

import android.content.Context

import com.fenravo.android.throwIfDebug
import com.zallavex.spns.client.android.SPNS
import com.zallavex.spns.client.android.SPNSConfiguration
import com.zallavex.spns.client.android.SPNSConfigurationException

import fi.hs.android.common.NotificationItem
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.notificationsettings.NotificationsHelper

import info.ljungqvist.yaol.Subscription

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun notificationsManager(
    allTags: List<NotificationItem>,
    settings: Settings,
    context: Context,
    safe: Safe,
    onboardingTags: Set<String>,
    pushNotificationBuilderClassHolder: PushNotificationBuilderClassHolder,
    dialogProvider: DialogProvider,
    analytics: Analytics
): NotificationsManager = object : NotificationsManager {
    // Keeps the returned subscriptions referenced.
    private val subscriptions = mutableListOf<Subscription>()

    init {
        subscriptions.add(
            settings.facsimileAutoDownloadObservable.onChange {
                update()
            },
        )
        subscriptions.add(
            safe.userProfileObservable
                .map { it?.subscribedFeatures }
                .onChange() {
                    update()
                }
        )
    }

    // The secret and debug flag follow the push test-mode setting, which is read once at
    // construction. A configuration exception is logged and then passed to throwIfDebug.
    private val spns: SPNS? =
        if (context.resources.getBoolean(R.bool.enabled_spns)) {
            val isTestModeEnabled = settings.isPushNotificationsTestModeEnabled
            val config =
                SPNSConfiguration().apply {
                    gcmSender = context.resources.getString(R.string.notifications_spns_gcm_sender)
                    if (isTestModeEnabled) {
                        spnsSecret =
                            context.resources.getString(R.string.notifications_spns_gcm_secret_test)
                        setDebug(true)
                    } else {
                        spnsSecret = context.resources.getString(R.string.notifications_spns_gcm_secret)
                        setDebug(false)
                    }
                }
            try {
                SPNS.getInstance(context.applicationContext, config)
            } catch (e: SPNSConfigurationException) {
                logger.error { e }
                e.throwIfDebug { null }
            }
        } else {
            null
        }

    override val allTags: List<NotificationItem> = allTags

    override val onboardingTags: Set<String> = onboardingTags

    override fun appStart() {
        spns?.ping()
    }

    // Reports false whenever SPNS is disabled.
    override fun isEnabled(key: String): Boolean = spns?.tags?.contains(key) ?: false

    private fun sendAnalytics(
        tagName: String,
        isEnabled: Boolean,
    ) {
        // The "Maggio" tag follows the auto-download setting rather than a user choice, so its
        // changes are not sent as settings events.
        if (tagName != "Maggio") {
            analytics.sendEvent(
                "notification-settings",
                if (isEnabled) "enable" else "disable",
                tagName
            )
        }
    }

    /**
     * Updates tags on the server.
     */
    override fun update() {
        // Re-applies the currently registered tags, so only the "Maggio" tag can change as a
        // result.
        spns?.let {
            val tags = it.tags
            update(it, tags)
        }
    }

    override fun update(userTags: Set<String>) {
        spns?.let {
            update(it, userTags)
        }
    }

    private fun update(spns: SPNS,
                       userTags: Set<String>) {

        // Example: with auto-download in any mode but DISABLED, user tags {A} become {A, Maggio};
        // when DISABLED, any "Maggio" tag is removed.
        val newTags = if (settings.facsimileAutoDownload != Settings.FacsimileAutoDownloadMode.DISABLED) {
            userTags + "Maggio"
        } else {
            userTags - "Maggio"
        }


        logger.info { "Updating tags to: $newTags" }

        @Suppress("EXPERIMENTAL_API_USAGE")

        with(spns.editRegistration()) {
            spns.setNotificationBuilder(pushNotificationBuilderClassHolder.get)
            // Force push service to be enabled on this device.
            setPushEnabled(true)
            // Remove tags that weren't specified.
            val oldTags = spns.tags
            // Removals and additions are both computed against this one snapshot taken before any
            // edit, so tags present in both sets are neither removed nor re-added.
            val tagsToRemove = oldTags.filter { !newTags.contains(it) }

            tagsToRemove.forEach { tagName ->
                if (tagName == "NotificationChannelSound") {
                    // Sound channels are switched off as soon as the sound tag is dropped, before
                    // commit, unlike the enabling path below.
                    NotificationsHelper.updateNotificationSoundChannels(false, context, dialogProvider)
                }
                removeTag(tagName)
                sendAnalytics(tagName, false)
            }
            // Add tags.
            var soundChannelAdded = false
            val tagsToAdd = newTags.filter { !oldTags.contains(it) }

            tagsToAdd.forEach { tagName ->
                if (tagName == "NotificationChannelSound") {
                    soundChannelAdded = true
                }
                addTag(tagName)
                sendAnalytics(tagName, true)
            }

            // The removeTag and addTag edits take effect only here.
            commit()

            // Sound channels are updated only after the new tags have been committed.
            if (soundChannelAdded) {
                NotificationsHelper.updateNotificationSoundChannels(true, context, dialogProvider)
            }
        }
    }
}
