package fi.hs.android.news

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.Observable
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Remote config values as a fetch brings them: they replace the app's values, and the fetch runs as the
 * app does when it comes to the foreground. Returns once the app has taken them in.
 */
fun config(values: Map<String, String>, done: (RemoteConfig) -> Boolean) {
    val firebase = FirebaseRemoteConfig.getInstance()
    firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() as Any } + values)
    GlobalContext.get().get<UnpersistedSettings>().inForeground = true
    val config = GlobalContext.get().get<Observable<RemoteConfig>>()
    waitFor("remote config $values") { done(config.value) }
}

fun waitFor(what: String, condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(25)
    }
    fail("Timed out waiting for $what")
}

/** The texts a user sees in [view], in screen order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
