/*
 * Finishes activities that stayed in the background past a per-screen timeout taken from remote
 * config. When an activity saves its state, an expiry time is computed from its class's session
 * timeout and kept both in an in-memory map and in the saved bundle. On start, the map entry is
 * checked and removed. On creation from a saved bundle, the stored expiry is checked instead,
 * which covers recreated activities. An expired activity is told through onLongBackground if it is
 * a SnapActivity and is finished otherwise, and destroy drops its map entry.
 */
package fi.fenravo.snap.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fenravo.android.time.Duration
import com.fenravo.android.time.getDays
import fi.hs.android.article.ArticleActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.common.webview.GenericWebViewActivity
import fi.hs.android.edition.EditionActivity
import fi.hs.android.front.FrontActivity
import fi.hs.android.mediagallery.MediaGalleryActivity
import fi.hs.android.settings.SettingsActivity
import fi.hs.android.video.VideoActivity
import fi.hs.android.video.VideoWebActivity
import info.ljungqvist.yaol.Observable
import java.util.Collections
import mu.KotlinLogging

/**
 * Application lifecycle callback that finishes activities that have been in
 * the background longer than allowed by [RemoteConfig.getUserSessionTimeouts] and
 * [activityToUserSession].
 *
 * @param remoteConfigComponent Observable to acquire the [RemoteConfig]
 * @property activityToUserSession Mapping of classes to [RemoteConfig.UserSession]
 */
@SuppressWarnings("TooManyFunctions")
class LongBackgroundHandler(
        remoteConfigComponent: Observable<out RemoteConfig>
) : Application.ActivityLifecycleCallbacks {

    /** Delegated [RemoteConfig] instance */
    private val remoteConfig: RemoteConfig by remoteConfigComponent

    /** Expiries of launched activities */
    internal val longBackgroundExpiries = Collections.synchronizedMap(mutableMapOf<Activity, Long>())

    /** Mapping of classes to [RemoteConfig.UserSession] */
    internal val activityToUserSession
            : Map<Class<out Activity>, RemoteConfig.UserSession> = mapOf(
            Activity::class.java to RemoteConfig.UserSession.DEFAULT,
            ArticleActivity::class.java to RemoteConfig.UserSession.ARTICLE,
            EditionActivity::class.java to RemoteConfig.UserSession.EDITION,
            MediaGalleryActivity::class.java to RemoteConfig.UserSession.MEDIA_GALLERY,
            VideoActivity::class.java to RemoteConfig.UserSession.VIDEO_PLAYER,
            VideoWebActivity::class.java to RemoteConfig.UserSession.VIDEO_PLAYER,
            GenericWebViewActivity::class.java to RemoteConfig.UserSession.WEBVIEW,
            SettingsActivity::class.java to RemoteConfig.UserSession.SETTINGS,
            FrontActivity::class.java to RemoteConfig.UserSession.FEED
    )

    /**
     * Get duration from [timeouts] for given [clazz] by looking up
     * [activityToUserSession] for the class itself and its superclasses,
     * falling back to [MAX_LONG_BACKGROUND].
     */
    fun longBackgroundDuration(
            timeouts: Map<RemoteConfig.UserSession, Duration>,
            clazz: Class<*>
    ): Duration =
            (activityToUserSession[clazz]?.let { userSession -> timeouts[userSession] })
                    ?: clazz.superclass?.let { longBackgroundDuration(timeouts, it) }
                    ?: MAX_LONG_BACKGROUND

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logger.info { "onActivityCreated(${activity.javaClass}})" }

        savedInstanceState?.run {
            // A bundle without the key yields Long.MAX_VALUE, which is never at or before the
            // current time, so an activity saved without an expiry is left alone.
            getLong(EXPIRY_TIME_BUNDLE_KEY, Long.MAX_VALUE)
                    .takeIf { expiredAt -> expiredAt <= System.currentTimeMillis() }
                    ?.run {
                        logger.info {
                            "onActivityCreated: ${activity.javaClass} expired, finishing..."
                        }

                        if (activity is SnapActivity) {
                            activity.onLongBackground()
                        } else {
                            activity.finish()
                        }
                    }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        logger.info { "onActivityStarted(${activity.javaClass})" }
        // Only activities that have saved their state since they were last started have an entry
        // here.
        val expiredAt = longBackgroundExpiries[activity]

        expiredAt?.let {
            // The entry is dropped whether or not it has expired, so a saved expiry is judged only
            // on the first start after saving.
            longBackgroundExpiries.remove(activity)

            if (it <= System.currentTimeMillis()) {
                logger.info {
                    "onActivityStarted: ${activity.javaClass} expired, finishing..."
                }

                if (activity is SnapActivity) {
                    activity.onLongBackground()
                } else {
                    activity.finish()
                }
            }
        }
    }

    /**
     * No work is done on resume, pause or stop; the expiry is set only when state is saved.
     */
    override fun onActivityResumed(activity: Activity) {
    }

    companion object {
        /** Bundle key for activity expiry time */
        private const val EXPIRY_TIME_BUNDLE_KEY =
                "fi.fenravo.snap.app.utils.utils.LongBackgroundHandler.EXPIRY_TIME_BUNDLE_KEY"
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        logger.info { ("onActivityDestroyed(${activity.javaClass})") }
        // Removing the entry here keeps the map from holding destroyed activities that will never
        // start again.
        longBackgroundExpiries.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logger.info { "onActivitySaveInstanceState(${activity.javaClass}" }
        // The lookup walks up the class chain. For example, a class with no session entry of its
        // own is looked up through its superclasses, and if none of them has a timeout in
        // userSessionTimeouts, the 30-day MAX_LONG_BACKGROUND is added to now.
        val expiredAt =
                System.currentTimeMillis() +
                        longBackgroundDuration(
                                remoteConfig.userSessionTimeouts,
                                activity.javaClass
                        ).value

        // A later save for the same activity overwrites its earlier expiry.
        longBackgroundExpiries.plusAssign(activity to expiredAt)

        // Writing the same expiry into the bundle lets onActivityCreated check it when the
        // activity is recreated from saved state, since the map has no entry for a new instance.
        outState.putLong(EXPIRY_TIME_BUNDLE_KEY, expiredAt)
    }
}

/**
 * Max duration in the background. I.e. duration that will never happen
 */
internal val MAX_LONG_BACKGROUND = 30.getDays()

/** Logger */
val logger = KotlinLogging.logger { }
