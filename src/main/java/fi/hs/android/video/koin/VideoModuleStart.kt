package fi.hs.android.video.koin

import fi.pridarel.googlecast.casting.GoogleCastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.Koin

/**
 * Initializes Google Cast on the main thread with dependencies resolved from Koin.
 */
internal val VideoModuleStart: Koin.() -> Unit = {
  GlobalScope.launch(Dispatchers.Main) {
    // Resolved inside the coroutine, so both lookup and initialize() run on the main dispatcher.
    val casting = get<GoogleCastManager>()

    casting.initialize()
  }
}
