/*
 * Keeps offline DRM license key set IDs for audiobook tracks, one file per track inside
 * licenseDirectory, and downloads, reads, renews and removes them through ExoPlayer's
 * OfflineLicenseHelper. downloadLicense loads a DASH manifest, takes the DRM format of its first
 * period and saves the key set ID the helper returns. keySetId first fetches a token, then on the
 * background scheduler loads the stored bytes and renews them when either remaining duration has
 * run out. Disk and license work runs on the background executor, and both Single results are
 * delivered on the main-thread scheduler.
 */
package fi.selbenix.audiobooks

import android.net.Uri
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.upstream.HttpDataSource
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.extensions.token
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.functions.Function
import fi.selbenix.rxjava.schedulers.Schedulers
import java.io.File
import java.net.URL
import java.util.concurrent.Executor

class OfflineLicenseStore internal constructor(
    internal val licenseDirectory: File,
    private val httpDataSourceFactory: HttpDataSource.Factory,
    private val drmSessionManagerFactory: DrmSessionManagerFactory,
    private val tokenProvider: TokenProvider,
    private val backgroundExecutor: Executor,
    mainThreadExecutor: Executor
) {
    private val backgroundScheduler = Schedulers.from(backgroundExecutor)
    private val mainThreadScheduler = Schedulers.from(mainThreadExecutor)

    /**
     * Directory creation is queued on the background executor, so it runs after construction
     * returns; a failure is only logged.
     */
    init {
        backgroundExecutor.execute {
            if (!licenseDirectory.exists()) {
                val created = licenseDirectory.mkdirs()
                if (!created) {
                    Log.warn { "Could not create license dir: $licenseDirectory" }
                }
            }
        }
    }

    /**
     * Reads the bytes last written by downloadLicense or by a renewal, from the path built by
     * licenseFile.
     */
    internal fun keySetIdBytes(trackGuid: Guid): ByteArray? {
        val keySetIdFile = licenseFile(trackGuid)
        return Helpers.loadBytesFromDisk(keySetIdFile)
    }

    /**
     * Returns the key set ID together with any error instead of throwing, so a caller still gets
     * the bytes when a step after renewal fails.
     */
    private fun keySetIdWithRenewal(
        trackGuid: Guid,
        audioAsset: AudioAsset,
        token: String?
    ): Pair<ByteArray?, Throwable?> {
        Assertions.assertNotMainThread()
        var keySetIdBytes = keySetIdBytes(trackGuid)
        var exception: Exception? = null

        if (keySetIdBytes != null) {
            val offlineLicenseHelper = offlineLicenseHelper(audioAsset, token)

            try {
                // first is the license duration and second the playback duration, both in seconds.
                var remaining = offlineLicenseHelper.getLicenseDurationRemainingSec(keySetIdBytes)
                Log.debug { "License duration remaining: ${remaining.first} seconds" }
                Log.debug { "Playback duration remaining: ${remaining.second} seconds" }

                // Renew when either the license or the playback duration has run out
                if (remaining.first <= 0L || remaining.second <= 0L) {
                    Log.debug { "Renewing license" }
                    val renewedKeySetIdBytes = offlineLicenseHelper.renewLicense(keySetIdBytes)
                    try {
                        remaining = offlineLicenseHelper.getLicenseDurationRemainingSec(renewedKeySetIdBytes)
                        Log.debug { "Updated license duration remaining: ${remaining.first} seconds" }
                        Log.debug { "Updated playback duration remaining: ${remaining.second} seconds" }

                        // The file is overwritten only after the renewed ID has been read back
                        // successfully. If that read fails, the old file stays but the renewed
                        // bytes are still returned together with the error.
                        Helpers.saveBytesToDisk(licenseFile(trackGuid), renewedKeySetIdBytes)
                    } catch (e: Exception) {
                        exception = e
                    }
                    keySetIdBytes = renewedKeySetIdBytes
                }
            } catch (e: Exception) {
                exception = e
            } finally {
                // Each helper is built for a single use and released here on every path.
                offlineLicenseHelper.release()
            }
        }

        return keySetIdBytes to exception
    }

    internal fun licenseFile(trackGuid: Guid): File {
        // For example, a track with GUID g is stored as "g.license" in licenseDirectory.
        return File(licenseDirectory, "$trackGuid.license")
    }

    private fun offlineLicenseHelper(
        audioAsset: AudioAsset,
        token: String?
    ): OfflineLicenseHelper {
        // The factory's result is cast, so it must be a DefaultDrmSessionManager or this throws
        // ClassCastException. No third argument is passed to the factory.
        val defaultDrmSessionManager: DefaultDrmSessionManager =
            drmSessionManagerFactory.drmSessionManager(audioAsset, token, null)
                    as DefaultDrmSessionManager

        //Pass in the default drm session manager
        return OfflineLicenseHelper(
            defaultDrmSessionManager,
            DrmSessionEventListener.EventDispatcher()
        )
    }

    fun downloadLicense(
        track: Track,
        url: URL,
        token: String?
    ): Single<Unit> {
        // Single.just evaluates its argument right away, so the helper is built on the calling
        // thread when this method is called, not when the Single is subscribed.
        return Single.just(offlineLicenseHelper(track.audioAsset, token))
            .map(Function<OfflineLicenseHelper, Unit> { offlineLicenseHelper ->
                var keySetIdBytes: ByteArray? = null

                var exception: Exception? = null

                try {
                    val dataSource = httpDataSourceFactory.createDataSource()
                    val dashManifest = DashUtil.loadManifest(dataSource, Uri.parse(url.toString()))
                    val dashPeriod = dashManifest.getPeriod(0)

                    val format = DashUtil.loadFormatWithDrmInitData(
                        dataSource,
                        dashPeriod
                    )

                    if (format != null) {
                        keySetIdBytes = offlineLicenseHelper
                            .downloadLicense(format)
                    }
                } catch (e: Exception) {
                    exception = e
                } finally {
                    offlineLicenseHelper.release()
                }
                // Rethrows the caught error. If no error was caught but the manifest had no DRM
                // format, a generic "Could not get license" exception is thrown, so no file is
                // written.
                val licenseBytes = keySetIdBytes ?: throw exception ?: Exception("Could not get license")
                Helpers.saveBytesToDisk(licenseFile(track.guid), licenseBytes)
            })
            .subscribeOn(backgroundScheduler)
            .observeOn(mainThreadScheduler)
    }

    fun keySetId(trackGuid: Guid, audioAsset: AudioAsset): Single<Optional<ByteArray?>> {
        return tokenProvider.token(
            TokenProvider.RequestReason.NoToken(),
            TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD
        )
            .observeOn(backgroundScheduler)
            .map(Function<Optional<String>, Optional<ByteArray?>> { token ->
                Optional(keySetIdWithRenewal(trackGuid, audioAsset, token.value).also {
                    // Any error from keySetIdWithRenewal fails the Single, even when bytes were
                    // found. A track with no stored license gives an Optional with a null value.
                    it.second?.let { exception -> throw exception }
                }.first)
            })
            .observeOn(mainThreadScheduler)
    }

    fun removeLicense(trackGuid: Guid) {
        // The file is deleted only when its bytes can be loaded; otherwise a warning is logged.
        backgroundExecutor.execute {
            keySetIdBytes(trackGuid)?.let {
                licenseFile(trackGuid).delete()
            } ?: Log.warn {
                "No license found for track: $trackGuid"
            }
        }
    }
}
