/*
 * Gives the article flipper its adapter by creating a WidgetArticlesRemoteViewsFactory with this
 * service as Context and the injected dependencies, ignoring the intent.
 */
package fi.hs.android.widget

import android.content.Intent
import android.widget.RemoteViewsService
import fi.hs.android.common.api.providers.ComponentProvider
import org.koin.android.ext.android.inject

class WidgetArticlesRemoteViewsService : RemoteViewsService() {

    private val componentProvider by inject<ComponentProvider>()
    private val dataHandler by inject<DataHandler>()

    override fun onGetViewFactory(intent: Intent?): RemoteViewsService.RemoteViewsFactory =
        WidgetArticlesRemoteViewsFactory(this, componentProvider, dataHandler)
}
