package fi.hs.android.video.koin

import com.fenravo.android.koin.snapModule
import fi.pridarel.core.player.analytics.AnalyticsApi
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

/** Shared OkHttpClient for the video backend APIs. */
internal val BasicHttpClient by lazy {
  // Created once on first access and shared; logging level NONE means the interceptor records
  // nothing about requests or bodies.
  OkHttpClient.Builder()
      .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
      .build()
}

/** Analytics API whose requests never complete. */
internal fun createAnalyticsApi(): AnalyticsApi =
    object : AnalyticsApi {
      // Single.never() neither emits nor errors, so subscribers wait forever and no analytics
      // request is made.
      override fun makeAnalyticsRequest(url: String): Single<ResponseBody> = Single.never()

      override fun getTargetIni(url: String): Single<ResponseBody> = Single.never()

      override fun getLoggerIni(url: String): Single<ResponseBody> = Single.never()
    }

/** Video player, casting and their backends; casting is started in the background. */
val videoModule = snapModule(executeInBackground = VideoModuleStart, module = VideoModuleDefinitions)
