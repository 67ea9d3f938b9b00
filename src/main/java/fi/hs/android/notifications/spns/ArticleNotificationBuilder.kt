/*
 * Builds a push notification for one article: its title, large icon, expanded layout with share,
 * listen and save-or-read buttons, and click intents that open the article. All overrides read
 * article details through withArticleData. That method uses the section and image URL from the
 * push when both are present; otherwise it loads the article from the database once and caches the
 * result. Pictures are fetched synchronously with Glide and scaled to a width taken from the
 * display or from the large icon dimension. On N and later a custom big content view is used;
 * older versions get a BigTextStyle instead.
 */
package fi.hs.android.notifications.spns

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.fenravo.android.extensions.windowManager
import com.zallavex.spns.client.android.SPNSMessage

import fi.hs.android.common.logger as pictureLoaderLogger
import fi.hs.android.common.api.R as ApiR
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.isArticleSavingEnabled
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.waitForUpdate
import fi.hs.android.notifications.R

import info.ljungqvist.yaol.Observable

internal class ArticleNotificationBuilder(
    private val articleDb: ArticleDatabase,
    private val componentProvider: ComponentProvider,
    configObservable: Observable<out RemoteConfig>,
    private val articleId: String,
    private val section: String?,
    private val imageUrl: String?,
) : DefaultNotificationBuilder() {

    /**
     * Delegated property, so each use of config reads through the observable's delegate rather
     * than a value captured at construction.
     */
    private val config: RemoteConfig by configObservable

    /**
     * Cache filled by withArticleData, but only after a database lookup.
     */
    private var articleData: ArticleData? = null

    /**
     * Every launch intent carries the notification ID from getNextId and a flag saying whether the
     * share action was chosen. NEW_TASK with CLEAR_TASK starts the launch activity in a fresh
     * task.
     */
    private fun createLaunchIntent(
        context: Context,
        articleId: String,
        message: SPNSMessage,
        shareFlag: Boolean
    ): Intent =
        componentProvider
            .createLaunchActivityIntent(context, articleId, Action.Notif.actionRef.value)
            .putExtra("NOTIFICATION_ID", getNextId(message))
            .putExtra("NOTIFICATION_SHARE", shareFlag)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    override fun getContentIntent(context: Context, message: SPNSMessage) =
        createPendingIntent(context, createLaunchIntent(context, articleId, message, false))

    @SuppressLint("RemoteViewLayout")
    override fun getCustomBigContentView(context: Context, message: SPNSMessage): RemoteViews? {
        // Older versions return no custom view; getStyle supplies a BigTextStyle for them instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null
        }

        // Uses the image layout only when a main picture could be loaded. A null lambda result,
        // such as a missing or failed picture, falls back to the text-only layout.
        val body = withArticleData(context) { data ->
            data.mainPicture?.let { bitmap ->
                RemoteViews(context.packageName, R.layout.notifications_article_image).apply {
                    setImageViewBitmap(R.id.notificationsImage, bitmap)
                }
            }
        } ?: RemoteViews(
            context.packageName,
            R.layout.notifications_article_text
        )

        body.setTextViewText(R.id.notificationsText, message.alertMessage)
        body.setOnClickPendingIntent(
            R.id.notificationsShare,
            createPendingIntent(
                context,
                createLaunchIntent(context, articleId, message, shareFlag = true)
            )
        )
        // The listen button needs both the tts_enabled resource and the remote config flag; if
        // either is false, the button is hidden rather than left without an action.
        val ttsEnabled = context.resources.getBoolean(ApiR.bool.tts_enabled)
        val listenFromNotification = ttsEnabled && config.audio.listenFromNotifications

        listenFromNotification.let { isEnabled ->
            if (isEnabled) {
                body.setOnClickPendingIntent(
                    R.id.notificationsListen,
                    createPendingServiceIntent(
                        context,
                        componentProvider.createAudioArticleTtsPlayIntent(context, articleId)
                    )
                )
            } else if (!isEnabled) {
                body.setViewVisibility(R.id.notificationsListen, View.GONE)
            }
        }

        // The same button serves two purposes: with saving enabled it is labelled save and starts
        // the save service; otherwise it is labelled read and opens the article, like a tap on the
        // notification.
        val saveEnabled = context.isArticleSavingEnabled()
        if (saveEnabled) {
            body.setTextViewText(
                R.id.notificationsSave,
                context.getString(R.string.generic_save_label)
            )
            body.setOnClickPendingIntent(
                R.id.notificationsSave,
                createPendingServiceIntent(
                    context,
                    componentProvider.createSaveArticleService(context, articleId)
                )
            )
        } else if (!saveEnabled) {
            body.setTextViewText(
                R.id.notificationsSave,
                context.getString(R.string.generic_read_label)
            )
            body.setOnClickPendingIntent(
                R.id.notificationsSave, createPendingIntent(
                    context,
                    createLaunchIntent(context, articleId, message, shareFlag = false)
                )
            )
        }

        return body
    }

    /**
     * Falls back to the parent's icon when no square picture is available.
     */
    override fun getLargeIcon(context: Context, message: SPNSMessage): Bitmap? =
        withArticleData(context) { it.mainPictureSquare }
            ?: super.getLargeIcon(context, message)

    /**
     * Returns null below N, where no custom view uses the picture. The size is the shorter side of
     * the real display, so a 1080x2340 screen asks for 1080 px.
     */
    private fun getMainPicture(context: Context, imageUrl: String?): Bitmap? =
        imageUrl?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.N }?.let { url ->
            val display = context.windowManager.defaultDisplay
            Point()
                .apply { display.getRealSize(this) }
                .let { minOf(it.x, it.y) }
                .let { getPicture(context, url, it) }
        }

    private fun getMainPictureSquare(context: Context, imageUrl: String?): Bitmap? {
        if (imageUrl == null) {
            return null
        }
        // Sized to the platform's notification large icon height.
        val size =
            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        return getPicture(context, imageUrl, size)
    }

    /**
     * Derived only from the article ID, so a repeat push for the same article reuses the ID, and
     * the launch intents carry that same value.
     */
    override fun getNextId(message: SPNSMessage) = "article-$articleId".hashCode()

    /**
     * Asks the remote picture config for the URL that matches the requested size.
     */
    private fun getPicture(context: Context, imageUrl: String, imageSize: Int): Bitmap? {
        val resolvedUrl = config.picture.getFinalUrl(imageUrl, imageSize)

        @Suppress("Detekt.TooGenericExceptionCaught")
        val bitmap = try {
            // The get() call blocks until Glide has loaded the image, so this must not run on the
            // main thread.
            Glide
                .with(context)
                .load(resolvedUrl)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
                ?.let { drawable ->
                    if (drawable is BitmapDrawable) {
                        drawable.bitmap
                    } else {
                        // Only bitmap drawables can be used; any other drawable yields no picture.
                        null
                    }
                }
        } catch (e: Exception) {
            // Load failures are logged and yield null, so the notification is still built without
            // the picture.
            pictureLoaderLogger.warn(e) { "Failed to load picture $resolvedUrl" }
            null
        }

        // Scales to the requested width and keeps the aspect ratio with integer division: 1200x800
        // at size 1080 gives 1080x720.
        return bitmap?.let { Bitmap.createScaledBitmap(it, imageSize, it.height * imageSize / it.width, false) }
    }

    // Devices below N get a big text style instead of the custom big content view
    override fun getStyle(context: Context, message: SPNSMessage): NotificationCompat.Style? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // N and later use the custom big content view instead.
            null
        } else {
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(withArticleData(context) { it.departmentTitle }
                    ?: context.getString(R.string.app_name))
                .bigText(message.alertMessage)
        }

    /**
     * Uses the article's section title when known, otherwise the parent's title.
     */
    override fun getTitle(context: Context, message: SPNSMessage): CharSequence =
        withArticleData(context) { it.departmentTitle } ?: super.getTitle(context, message)

    private fun <T> withArticleData(context: Context, lambda: (ArticleData) -> T): T {
        var data = articleData

        if (data == null) {
            // The push payload is used only when both the section and the image URL are present.
            // This data is rebuilt on every call, because it is not stored in articleData.
            data = if (section != null && imageUrl != null) {
                ArticleData(
                    departmentTitle = section,
                    mainPictureSquare = getMainPictureSquare(context, imageUrl),
                    mainPicture = getMainPicture(context, imageUrl),
                )
            } else {
                null
            }
        }

        if (data == null) {
            // Any result other than DbResult.Success becomes ArticleData with every field null.
            // That empty data is cached too, so the database is queried at most once per builder.
            data = articleDb.getArticle(articleId)
                .waitForUpdate(articleDb.isArticleLoading(articleId))
                .let { result ->
                    when (result) {
                        is DbResult.Success -> ArticleData(
                            departmentTitle = result.value.sectionTitle,
                            mainPictureSquare = getMainPictureSquare(
                                context,
                                result.value.mainPicture?.squareUrl
                            ),
                            mainPicture = getMainPicture(context, result.value.mainPicture?.url),
                        )

                        else -> ArticleData(
                            departmentTitle = null,
                            mainPictureSquare = null,
                            mainPicture = null
                        )
                    }
                }
            articleData = data
        }

        return lambda(data)
    }

    /**
     * Either bitmap is null when its URL is missing, the picture cannot be loaded, or (for
     * mainPicture) the device is below N.
     */
    private data class ArticleData(
        val departmentTitle: String?,
        val mainPictureSquare: Bitmap?,
        val mainPicture: Bitmap?,
    )
}
