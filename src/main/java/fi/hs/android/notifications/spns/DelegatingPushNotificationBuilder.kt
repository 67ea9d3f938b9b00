/*
 * Routes each incoming push message to a concrete builder chosen from its extra data and forwards
 * every PushNotificationBuilder call to it. The builder is picked anew on each call. Channel,
 * channel group, id and notification therefore come from separate instances, which agree only
 * because the choice depends on the message alone. Shared dependencies live in the companion
 * object and must be set through init before any message is handled.
 */
package fi.hs.android.notifications.spns

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import com.fenravo.android.extensions.notificationManager
import com.zallavex.spns.client.android.NoPushNotificationBuilder
import com.zallavex.spns.client.android.PushNotificationBuilder
import com.zallavex.spns.client.android.SPNSMessage
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.notifications.NotificationTracker
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.laneContentService.LaneContentService
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

/**
 * One shared instance, returned for every message whose branch lacks its required key.
 */
val noPushNotificationBuilder = NoPushNotificationBuilder()

private val logger = KotlinLogging.logger {}

/**
 * This class is a delegator to choose a proper [PushNotificationBuilder] instance
 * between [DownloadMaggioNotificationBuilder], [ArticleNotificationBuilder] or [ViewNotificationBuilder]
 * based on the data content of the message.
 */
class DelegatingPushNotificationBuilder : PushNotificationBuilder {

    /**
     * Article notifications are registered with the tracker under their id before the notification
     * is built, so the id is recorded even if building then returns null; other builders are not
     * tracked.
     */
    override fun buildNotification(context: Context, message: SPNSMessage): Notification? {
        val notificationBuilder = notificationBuilder(message)
        if (notificationBuilder is ArticleNotificationBuilder) {
            notificationTracker.addNotification(
                context.notificationManager,
                notificationBuilder.getNextId(message))
        }
        return notificationBuilder.buildNotification(context, message)
    }

    override fun buildNotificationChannel(context: Context, message: SPNSMessage, manager: NotificationManager): NotificationChannel? {
        return notificationBuilder(message).buildNotificationChannel(context, message, manager)
    }

    override fun buildNotificationChannelGroup(context: Context, message: SPNSMessage, manager: NotificationManager): NotificationChannelGroup? {
        return notificationBuilder(message).buildNotificationChannelGroup(context, message, manager)
    }

    override fun getNextId(message: SPNSMessage): Int {
        return notificationBuilder(message).getNextId(message)
    }


    /**
     * "Maggio" gives a download builder, "view" a view builder, and any other tag, including a
     * missing one, is treated as an article. For example, extraData {tag=view} without viewName,
     * or no tag and no articleId, yields noPushNotificationBuilder. Every call logs the whole
     * message and its extra data at info level.
     */
    fun notificationBuilder(message: SPNSMessage): PushNotificationBuilder {
        logger.info { message }
        logger.info { " --- alertMessage: ${message.alertMessage}" }
        logger.info { " --- isEncrypted: ${message.isEncrypted}" }
        logger.info { " --- extraData: ${message.extraData}" }
        logger.info { " --- toDataUri: ${message.toDataUri()}" }

        when (message.extraData["tag"]) {
            "Maggio" -> {
                return DownloadMaggioNotificationBuilder(laneContentService, analytics)
            }
            "view" -> {
                // it's a view.
                val viewName = message.extraData["viewName"]
                // Besides rejecting empty names, this check smart-casts viewName to a non-null
                // String for the constructor below.
                if (viewName.isNullOrEmpty()) {
                    return noPushNotificationBuilder
                }
                return ViewNotificationBuilder(
                    componentProvider, viewName
                )
            }
            else -> {
                // it's an article.
                val id = message.extraData["articleId"]
                if (id.isNullOrEmpty()) {
                    return noPushNotificationBuilder
                }
                // Section and image are optional and are passed on as null when absent.
                val section: String? = message.extraData["section"]
                val imageUrl: String? = message.extraData["image"]
                return ArticleNotificationBuilder(
                    db,
                    componentProvider,
                    remoteConfigComponent,
                    id,
                    section,
                    imageUrl
                )
            }
        }
    }

    companion object {
        /**
         * Reading any of these before init throws UninitializedPropertyAccessException. Which ones
         * a message needs depends on its branch: articles use db, componentProvider,
         * remoteConfigComponent and notificationTracker; views use only componentProvider; and
         * Maggio messages use laneContentService and analytics.
         */
        lateinit var componentProvider: ComponentProvider
        lateinit var remoteConfigComponent: Observable<out RemoteConfig>
        lateinit var db: ArticleDatabase
        lateinit var laneContentService: LaneContentService
        lateinit var analytics: Analytics

        lateinit var notificationTracker: NotificationTracker

        /**
         * Must run before the first message is handled. A later call replaces the dependencies for
         * builders created afterwards.
         */
        fun init(
            analytics: Analytics,
            componentProvider: ComponentProvider,
            db: ArticleDatabase,
            laneContentService: LaneContentService,
            notificationTracker: NotificationTracker,
            remoteConfigComponent: Observable<out RemoteConfig>
        ) {
            this.analytics = analytics
            this.componentProvider = componentProvider
            this.db = db
            this.laneContentService = laneContentService
            this.notificationTracker = notificationTracker
            this.remoteConfigComponent = remoteConfigComponent
        }
    }
}
