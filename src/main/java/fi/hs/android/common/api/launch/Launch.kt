package fi.hs.android.common.api.launch

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * What the app runs while its splash screen shows.
 */
interface Launch {

    suspend fun runInSplashScreen(context: Context, scope: CoroutineScope, handler: Handler)

    interface Handler {

        /**
         * Shows the step unless it is done; with [showOnce] false it is shown on every start.
         */
        suspend fun fueStep(step: FueStep, showOnce: Boolean)
    }
}
