/*
 * Saves one article per intent as a foreground service and reports the outcome through
 * notifications. onHandleIntent reads the article id from the intent and shows an indeterminate
 * progress notification. It then hands the id to SavedArticlesService inside sync, bounded by
 * SAVE_ARTICLE_TIMEOUT. The callback posts a result notification and schedules that notification's
 * removal on scheduledExecutor, and only then calls done(). onDestroy shuts the executor down
 * after the handler has returned.
 */
package fi.hs.android.saved

import android.app.IntentService
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fenravo.android.colorFromAttr
import com.fenravo.android.done
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.intentString
import com.fenravo.android.sync
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.UserStateService
import fi.hs.android.onboarding.schedule
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.koin.android.ext.android.inject
import com.fenravo.android.time.minutes
import mu.KotlinLogging

/**
 * Upper bound that sync gets for the whole save call, callback included.
 */
val SAVE_ARTICLE_TIMEOUT = 1.minutes

val logger = KotlinLogging.logger {}

class SaveArticleIntentService : IntentService("SaveArticleIntentService") {

    companion object {

        /**
         * Callers set articleId on the Intent before starting the service, and onHandleIntent
         * reads it back through the same delegate.
         */
        internal var Intent.articleId by intentString()
    }

    val savedArticlesService by inject<SavedArticlesService>()

    /**
     * One background thread, used only to remove result notifications after a delay.
     */
    val scheduledExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    override fun onHandleIntent (intent: Intent?) {
        // Without an intent there is nothing to save, so the service never goes foreground.
        intent ?: return

        logger.debug { "Saving article: ${intent.articleId}, savedArticlesService" }

        // The class reference hashes the same throughout the process, so every call uses the same
        // foreground id.
        val foregroundNotificationId = SaveArticleIntentService::class.hashCode()

        val notification = NotificationCompat.Builder(this, "NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID").apply {
            setSmallIcon(R.drawable.notification_logo)
            setColor(colorFromAttr(R.attr.snap_color_brand_1))
            setContentTitle(getString(R.string.saved_saving_article))
            setProgress(0, 0, true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
        }.build()

        // Going foreground before the save lets the work continue while the app is in the
        // background.
        startForeground(foregroundNotificationId, notification)

        sync("SaveArticleIntentService.onHandleIntent", SAVE_ARTICLE_TIMEOUT) {
            savedArticlesService.add(intent.articleId) { id, saved, result ->
                logger.debug { "Article $id saved: $saved, result: $result" }

                // Long.hashCode folds the high and low 32 bits, so results in different
                // milliseconds get different ids and do not replace each other.
                val notificationId = System.currentTimeMillis().hashCode()
                with (notificationManager) {

                    val builder =
                            NotificationCompat.Builder(this@SaveArticleIntentService,
                                    "NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID").apply {
                                setSmallIcon(R.drawable.notification_logo)
                                setColor(colorFromAttr(R.attr.snap_color_brand_1))
                                setContentTitle(
                                        getString(
                                                when (result) {
                                                    UserStateService.Result.SUCCESS -> R.string.saved_toast_article_saved
                                                    UserStateService.Result.NOT_LOGGED_IN -> R.string.saved_toast_login_to_save_article
                                                    UserStateService.Result.FAIL -> R.string.saved_toast_article_save_failed
                                                }))
                                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                            }.build()

                    notify(notificationId, builder)

                    // If article was successfully saved cancel also content available
                    // notification
                    if (result == UserStateService.Result.SUCCESS) {
                        // Removes only a notification posted under the hash of "article-" plus the
                        // id, for example "article-123".hashCode().
                        notificationManager.cancel("article-$id".hashCode())
                    }

                    // remove result notification after a delay
                    scheduledExecutor.schedule(5.seconds) {
                        notificationManager.cancel(notificationId)
                    }
                }
                // Released last, so the executor is not shut down at onDestroy before the
                // removal is scheduled.
                done()
            }
        }

        logger.debug { "Article saved ${intent.articleId}" }

        // Passing true removes the progress notification, while the result notification stays
        // until its scheduled cancel.
        stopForeground(true)

    }

    override fun onDestroy() {
        // By default a ScheduledThreadPoolExecutor still runs delayed tasks that are already
        // queued after shutdown, so pending five-second cancels still fire.
        scheduledExecutor.shutdown()
        super.onDestroy()
    }
}
