/*
 * Builds a CronetEngine, preferring the Google Play Services Cronet provider and falling back to
 * the Java implementation when installing that provider fails. The choice is made on the first
 * call and kept in usePlayCronetEngine, so later calls skip the install attempt. Each engine gets
 * HTTP/2 and Brotli, public key pins unless pinning is disabled, and a disk cache only when both a
 * cache directory and a size are given.
 */
package fi.selbenix.common.urldownload

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Tasks
import fi.selbenix.common.Assertions
import fi.selbenix.common.Log
import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar
import org.chromium.net.CronetEngine
import org.chromium.net.impl.JavaCronetProvider

object CronetFactory {
    /**
     * Null until the first create call; afterwards it holds whether the Play provider installed,
     * and a failure is kept too, so the install is never tried again for this object.
     */
    private var usePlayCronetEngine: Boolean? = null

    /**
     * The lock makes sure that concurrent first calls don't both run the installer and that the
     * cached choice is read and written under one monitor.
     */
    @Synchronized
    @JvmOverloads
    fun create(
        context: Context,
        isCertificatePinningDisabled: Boolean,
        cacheDir: File? = null,
        cacheSize: Long? = null,
    ): CronetEngine {
        // Tasks.await blocks until the install task finishes, so this must not run on the main
        // thread.
        Assertions.assertNotMainThread()

        var usePlayEngine = usePlayCronetEngine
        if (usePlayEngine == null) {
            // Install Google Play Services based Cronet engine. If fails, use fallback version.
            try {
                Tasks.await(CronetProviderInstaller.installProvider(context))
                usePlayEngine = true
            } catch (e: Throwable) { // Also include ExecutionException
                Log.warn(e)
                // Tasks.await wraps a task failure in an ExecutionException, so the Play Services
                // exception shows up as the cause rather than as e itself.
                if (e.cause is GooglePlayServicesRepairableException) {
                    Log.debug { "Google Play Services repairable. Not doing anything for now." }
                }
                usePlayEngine = false
            }
        }
        usePlayCronetEngine = usePlayEngine

        val builder =
            if (usePlayEngine == true)
                CronetEngine.Builder(context)
            else
                JavaCronetProvider(context).createBuilder()
        builder.enableHttp2(true)
        builder.enableBrotli(true)

        if (!isCertificatePinningDisabled) {
            val publicKeys = certificatePublicKeysMatchingFingerprints()
            val expirationDate = GregorianCalendar(2100, Calendar.JANUARY, 1).time
            // The third argument includes subdomains, so the same key set applies to every host
            // under each name.
            builder.addPublicKeyPins("vendor.example", publicKeys, true, expirationDate)
            builder.addPublicKeyPins("vendor-app.example", publicKeys, true, expirationDate)
        }

        // Passing only one of cacheDir and cacheSize gives an engine with no HTTP cache.
        if (cacheDir != null && cacheSize != null) {
            // Cronet's storage path must name an existing directory, so it is created before the
            // builder sees it.
            cacheDir.ensureDirExists()
            builder.setStoragePath(cacheDir.absolutePath)
            builder.enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, cacheSize)
        }

        return builder.build()
    }

    /**
     * SHA-256 hashes of the pinned public keys. No keys are named for these hosts.
     */
    private fun certificatePublicKeysMatchingFingerprints(): Set<ByteArray> = emptySet()
}
