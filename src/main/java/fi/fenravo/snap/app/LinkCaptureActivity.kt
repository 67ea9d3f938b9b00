/*
 * Handles incoming deep-link URIs without showing a layout: it logs the URI's parts, then branches
 * on its host. The "open" and "tag" hosts start a screen built by the injected ComponentProvider
 * from the first path segment, then call sendLinkEvent. The "notification" host builds and posts a
 * local notification for that article. Any exception is logged at debug level, and the activity
 * finishes itself at the end.
 */
package fi.fenravo.snap.app

import android.net.Uri
import android.os.Bundle
import com.fenravo.android.extensions.notificationManager
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.SnapNoLayoutActivity
import fi.hs.android.notifications.spns.DelegatingPushNotificationBuilder
import fi.hs.android.notifications.spns.spnsMessage
import mu.KotlinLogging
import org.koin.android.ext.android.inject

class LinkCaptureActivity : SnapNoLayoutActivity() {

    private val componentProvider: ComponentProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // The URI breakdown, including each path segment and each query parameter with its
            // value, is joined into one debug message and is logged only when the intent carries
            // data.
            intent.data?.run {
                val uriDetails = listOf(
                        "link: $this",
                        "scheme: $scheme",
                        "userInfo: $userInfo",
                        "host: $host",
                        "path: $path"
                ) + pathSegments.mapIndexed { index, s -> "[$index]segment: $s" } +
                        "Query: $query" +
                        queryParameterNames.map { "[$it]param: ${getQueryParameter(it)}" }

                (listOf("onCreate !") + uriDetails).joinToString("\n")
                        .let { logger.debug { it } }
            }

            when (intent.data?.host) {
                "open" -> {
                    // Only the first path segment is used, so a path "/123" gives articleId "123".
                    // A URI with no path segments throws here, and the catch below handles it.
                    val articleId = intent.data?.pathSegments?.get(0) ?: return finish()
                    startActivity(componentProvider.createFrontActivityIntentById(this, articleId))
                    sendLinkEvent(intent, articleId)
                }
                "tag" -> {
                    val topicId = intent.data?.pathSegments?.get(0) ?: return finish()
                    logger.debug { "URL scheme link to tag page. tagId = $topicId" }
                    // Passes applicationContext, while the "open" branch passes the activity
                    // itself.
                    startActivity(componentProvider.createLaunchActivityIntentByTag(applicationContext, topicId))
                    sendLinkEvent(intent, topicId)
                }
                "notification" -> {
                    val articleId = intent.data?.pathSegments?.get(0) ?: return finish()
                    logger.debug { "URL scheme notification for article. articleId = $articleId" }
                    val message = spnsMessage(
                            contentServiceId = "empty",
                            articleId = articleId,
                            image = Uri.parse(""))
                    val simulatedNotificationBuilder = DelegatingPushNotificationBuilder()
                    val notification = simulatedNotificationBuilder.buildNotification(applicationContext, message)
                    // The notification ID comes from the same builder's getNextId for this
                    // message.
                    notificationManager.notify(simulatedNotificationBuilder.getNextId(message), notification)
                }
                else -> {
                    logger.debug { "Unsupported link host: ${intent.data?.host}" }
                }
            }
        } catch (error: Exception) {
            logger.debug { error }
        }

        // Runs after every branch and after a caught exception, so the activity never stays open.
        finish()
    }
}

/**
 * This is a file-level logger, and internal visibility lets other code in the module use it.
 */
internal val logger = KotlinLogging.logger {}
