/*
 * Drives the home-screen news widget. On each update it builds every widget's RemoteViews: an
 * article flipper fed by WidgetArticlesRemoteViewsService, a weather container fed by
 * WidgetWeatherRemoteViewsService, and the click intents for both. It pushes those views through
 * AppWidgetManager and then calls dataHandler.update(). onEnabled and onDisabled switch
 * DataHandler.widgetEnabled on and off, and the other callbacks only log.
 */
package fi.hs.android.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import fi.hs.android.common.api.providers.ComponentProvider
import mu.KotlinLogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidget : AppWidgetProvider(), KoinComponent {

    private val componentProvider by inject<ComponentProvider>()
    val dataHandler by inject<DataHandler>()

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        logger.info { "onDeleted" }
    }

    override fun onDisabled(context: Context) {
        // The flag is cleared before super runs. onEnabled sets it only after its own super call
        // and logging.
        dataHandler.widgetEnabled = false
        super.onDisabled(context)
        logger.info { "onDisabled" }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        logger.info { "onEnabled" }
        dataHandler.widgetEnabled = true
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        logger.info { "onReceive" }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        logger.info { "onRestored" }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        logger.info { "onUpdate ${appWidgetIds.joinToString()}" }
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_layout)

            val rvIntent = Intent(context, WidgetArticlesRemoteViewsService::class.java)
            views.setRemoteAdapter(R.id.flipper, rvIntent)

            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent,
            // so the newest template replaces older extras. Per-article fill-in intents from
            // WidgetArticlesRemoteViewsFactory are merged into this template.
            val launchArticlePendingIntent = PendingIntent.getActivity(
                context,
                0,
                componentProvider.createLaunchActivityIntentTemplate(context),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setPendingIntentTemplate(R.id.flipper, launchArticlePendingIntent)

            val weatherRvIntent = Intent(context, WidgetWeatherRemoteViewsService::class.java)
            views.setRemoteAdapter(R.id.weatherContainer, weatherRvIntent)

            val launchFrontPendingIntent = PendingIntent.getActivity(
                context,
                0,
                componentProvider.createFrontActivityIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // A click on the whole container opens the front activity. Flipper items use the
            // template above instead.
            views.setOnClickPendingIntent(R.id.container, launchFrontPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
            // This call sits inside the loop, so three widget ids lead to three update() calls.
            dataHandler.update()
        }
    }
}

/**
 * A top-level, public logger that every class in this package can use.
 */
val logger = KotlinLogging.logger {}
