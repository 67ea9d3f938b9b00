/*
 * Binds DataHandler to a DataHandlerImpl whose six constructor arguments are all resolved with
 * get().
 */
package fi.hs.android.widget.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.widget.DataHandler
import fi.hs.android.widget.DataHandlerImpl

internal val widgetModule = snapModule {
    single<DataHandler> { DataHandlerImpl(get(), get(), get(), get(), get(), get()) }
}
