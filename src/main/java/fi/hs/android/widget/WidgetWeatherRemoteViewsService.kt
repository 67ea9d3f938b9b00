/*
 * Gives the weather container its adapter by creating a WidgetWeatherRemoteViewsFactory with this
 * service and the injected DataHandler.
 */
package fi.hs.android.widget

import android.content.Intent
import android.widget.RemoteViewsService
import org.koin.android.ext.android.inject

class WidgetWeatherRemoteViewsService : RemoteViewsService() {

    private val dataHandler by inject<DataHandler>()

    override fun onGetViewFactory(intent: Intent?): RemoteViewsService.RemoteViewsFactory =
        WidgetWeatherRemoteViewsFactory(this, dataHandler)
}
