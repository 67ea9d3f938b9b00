package fi.fenravo.snap.app

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import fi.fenravo.kit.sanomakit_base.FenravoKit
import java.lang.reflect.Method
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app under Robolectric (robolectric.properties): SnapApplication as the manifest names it, with what a
 * device does before the first start: the installer grants the manifest's install-time permissions and the
 * process creates the manifest's content providers (the start-up initialisers) before onCreate. The
 * process-wide Koin context is stopped after each test, as a new process would start without it.
 */
class TestSnapApplication : SnapApplication(), TestLifecycleApplication {

    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.WAKE_LOCK)
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        stopKoin()
        // The SDK singletons that refuse a second start in one process.
        FenravoKit::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        // Its connectivity receiver was registered with this test's application, which is gone.
        FenravoKit.networkConnectionChangeReceiver = null
    }
}
