/*
 * Registers the Koin singletons for video playback and casting. The PridarelEnv singleton combines
 * consent flags, the user's opt-in, an authentication state derived from the user profile, fixed
 * backend endpoints and an analytics API whose requests never complete. The GatlingRepository
 * takes its account, options and Gatling API base URL from that PridarelEnv. A VideoControls
 * singleton holds observable visibility and program-name state that other components can read and
 * set.
 */
package fi.hs.android.video.koin

import com.fenravo.android.extensions.isTrue
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.video.PridarelEnvOptionsImpl
import fi.hs.android.video.SnapAuthenticationState
import fi.pridarel.core.base.utils.BackendProfile
import fi.pridarel.core.gatling.v2.GatlingApi
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.googlecast.casting.GoogleCastManager
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.mutableObservable
import okhttp3.ConnectionPool
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

internal val VideoModuleDefinitions: Module.() -> Unit = {
  single {
    // Both providers are delegated to inject(), so they are resolved lazily when the apply block
    // first reads them.
    val consentProvider: ConsentProvider by inject()
    val safe: Safe by inject()
    PridarelEnv(
        PridarelEnvOptionsImpl(androidContext()).apply {
          // Consent flags and the opt-in are read once, when this singleton is first created, and
          // are not refreshed afterwards.
          consentSPAD = consentProvider.spad
          consentSPAM = consentProvider.spam
          isOdcTargetingEnabled = safe.userProfile?.odcOptIn.isTrue()
        },
        SnapAuthenticationState(
            get<Safe>().userProfileObservable.map { it?.hashedAccountId.orEmpty() }
        ),
        // Backend server endpoints
        BackendProfile(
            "https://gateway.video.example/",
            "https://catalog.video.example/",
            "https://dynamic-catalog.video.example/cos/",
            "https://structure-api.video.example/api/",
            "https://dealer.video.example",
            "https://playlist.video.example",
            "https://interaction.video.example:8082",
            "https://component-api.video.example/api/",
            "https://cast.video.example",
            "https://report.video.example/",
            "https://auth-api.video.example",
            "https://history-api.video.example",
            "https://device-api.video.example",
            true,
            null,
        ),
        createAnalyticsApi(),
    )
  }
  single<GatlingRepository> {
    // The first access here builds the shared lazy client, which the Gatling Retrofit instance
    // then reuses.
    val client = BasicHttpClient
    // Account, options and backend profile all come from the one PridarelEnv singleton, keeping
    // them consistent.
    val env: PridarelEnv = get()
    GatlingRepository(
        account = env.account,
        gatlingApi =
            Retrofit.Builder()
                .baseUrl(env.backendProfile.gatlingApiUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()
                .create(GatlingApi::class.java),
        pridarelEnvOptions = env.options,
        backendProfile = env.backendProfile,
        reAuthenticationProvider = ConnectionPool(2, 5, TimeUnit.MINUTES),
        apiKey = "ruutu",
    )
}
  single { GoogleCastManager(get(), get(), get(), ConnectionPool(2, 5, TimeUnit.MINUTES), null, null) }
  /** [VideoControls] video controls API */
  single<VideoControls> {
        // A single shared instance, so every consumer sees the same control state.
        object : VideoControls {
          override val visibilityObservable: MutableObservable<Boolean> = mutableObservable(false)
          /**
           * The property delegates to the observable, so assigning visibility notifies its
           * observers; controls start hidden (false).
           */
          override var visibility: Boolean by visibilityObservable

          override val programNameObservable: MutableObservable<String> = mutableObservable("")
          /**
           * The program name starts as an empty string until one is assigned.
           */
          override var programName: String by programNameObservable
        }
      }
}
