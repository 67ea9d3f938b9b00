package fi.fenravo.snap.app

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import fi.fenravo.kit.sanomakit_base.FenravoKit
import fi.selbenix.ads.AdManager
import fi.selbenix.books.LibraryProvider
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.editions.internal.service.IssueDownloader
import fi.selbenix.maggio.reader.Maggio
import fi.selbenix.common.promise.ProviderCurrentValueWrapper
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.rxjava.subjects.BehaviorSubject
import fi.selbenix.rxjava.subjects.SingleSubject
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app under Robolectric (robolectric.properties): SnapApplication as the manifest names it, with what a
 * device does before the first start: the installer grants the manifest's install-time permissions and the
 * process creates the manifest's content providers (the start-up initialisers) before onCreate. After each
 * test the process-wide state (Koin, the SDK singletons) is cleared, as a new process would start without it.
 */
open class TestSnapApplication : SnapApplication(), TestLifecycleApplication {

    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.WAKE_LOCK)
        // No test reaches Facebook's server: the SDK's background work (settings, install, app links) is held.
        FacebookSdk.setExecutor {}
        // The package manager names the app's main process after the package (WorkManager runs work only there).
        applicationInfo.processName = packageName
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        // The libraries' file work (the e-paper and book files, their feeds) ends with this test's app: none of it
        // goes on into a later test's.
        runCatching { (ExecutorPool.fsExecutor as ExecutorService).submit {}.get(10, TimeUnit.SECONDS) }
        // The app's downloads of the e-paper and book services (its app config among them), which end with its
        // process: none of them answers into a later test's app.
        GlobalContext.get().get<AdManager>().getAppdataNetworking()?.cancelAllDownloads()
        stopKoin()
        // The SDK singletons that refuse a second start in one process.
        clear(FenravoKit::class.java, "ourInstance")
        // A receiver that the next process has not registered.
        FenravoKit.networkConnectionChangeReceiver = null
        // Singletons holding this process's context: the push SDK's, WorkManager and the start-up initialiser.
        listOf("SPNS" to "instance", "SPNSPreferences" to "sInstance", "SPNSInboxPreferences" to "sInstance",
            "SPNSLocationPreferences" to "sInstance", "SPNSInboxManagerEngine" to "instance",
            "SPNSLifecycleCallbackManager" to "instance", "SPNSLocationManager" to "instance",
        ).forEach { (cls, field) -> clear(Class.forName("com.zallavex.spns.client.android.$cls"), field) }
        clear(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDefaultInstance")
        clear(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDelegatedInstance")
        clear(Class.forName("androidx.startup.AppInitializer"), "sInstance")
        // The consent the Krux aggregator was given, which a new process has not had yet.
        clear(com.tornerix.androidsdk.aggregator.SKKruxEventAggregator::class.java, "consent")
        // Glide, with its memory cache of the pictures this test's app loaded.
        Glide.tearDown()
        // The readers' singletons: the e-paper reader and the book library.
        Maggio.invalidateInstance()
        clear(LibraryProvider::class.java, "stInstance")
        // The book library's and audiobooks' provided values, which a new process has not been given yet.
        listOf(fi.selbenix.booklibraryui.Provider, fi.selbenix.audiobooks.Provider).forEach { provider ->
            provider.javaClass.declaredFields.map { it.apply { isAccessible = true }.get(provider) }.forEach { wrapper ->
                when (wrapper) {
                    is ProviderSingleWrapper<*> -> set(wrapper, "subject", SingleSubject.create<Any>())
                    is ProviderCurrentValueWrapper<*> -> set(wrapper, "subject", BehaviorSubject.create<Any>())
                }
            }
        }
        // The app config of the editions and the book library, which a new process reads from its own preferences.
        listOf("preferences", "appconfig", "appconfigJsonString").forEach { clear(AppconfigHolder::class.java, it) }
        // The editions' downloader, which a new process has without tasks and takes its download-info provider on the
        // first download, and the holder of that provider.
        IssueDownloader.INSTANCE.let { downloader ->
            IssueDownloader::class.java.getDeclaredField("mDownloadInfoProvider").apply { isAccessible = true }.set(downloader, null)
            listOf("mTasks", "mIssues", "mLastNotificationPostDates").forEach {
                (IssueDownloader::class.java.getDeclaredField(it).apply { isAccessible = true }.get(downloader) as MutableMap<*, *>).clear()
            }
            (IssueDownloader::class.java.getDeclaredField("mIssuesWaitingForDownloadInformation").apply { isAccessible = true }
                .get(downloader) as MutableSet<*>).clear()
        }
        clear(Class.forName("fi.selbenix.editions.internal.entitlements.DistDownloadInfoProviderHolder"), "downloadInfoProvider")
        // This process's activities, which AppCompat would restyle (recreate) on the next night mode change.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // The night mode the app set, which a new process starts without (AppCompat's setter refuses UNSPECIFIED).
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }
            .set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // The libraries' computations (the book library's parsed ad placements among them) end with this test too:
        // what they post back to the main thread lands in this test's queue, which ends with it, not in a later app.
        (ExecutorPool.cpuExecutor as ThreadPoolExecutor).let { pool ->
            repeat(200) { if (pool.activeCount > 0 || pool.queue.isNotEmpty()) Thread.sleep(50) }
        }
    }

    private fun set(target: Any, field: String, value: Any) =
        target.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(target, value)

    private fun clear(cls: Class<*>, field: String) =
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}
