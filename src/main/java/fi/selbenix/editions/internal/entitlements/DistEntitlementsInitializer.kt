/*
 * Builds the entitlements and download-info providers and publishes each one through its holder.
 * When useDistEntitlementsProvider is set, it creates a DistEntitlementsProvider with a response
 * processor and a cache file, registers it, and may start a refresh. That provider then serves as
 * the authorization-blob source of the DistDownloadInfoProvider built afterwards. The
 * download-info endpoint is the given URL or the Dist default, and the URL type records which one
 * was chosen.
 */
package fi.selbenix.editions.internal.entitlements

import android.content.Context
import android.content.SharedPreferences
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.appconfig.EditionsDownloadInfoUrlType
import fi.selbenix.editions.internal.io.DistUrlProvider
import fi.selbenix.editions.internal.model.IssuesJsonAlertConfigurationStore
import fi.selbenix.editions.internal.model.NotificationType
import fi.selbenix.editions.internal.model.PublisherDataStore
import fi.selbenix.maggio.reader.model.VariantConfigurator
import org.json.JSONObject
import java.io.File
import java.net.URL
import java.util.concurrent.Executor

internal object DistEntitlementsInitializer {
    fun configure(
        publisherDataStore: PublisherDataStore?,
        issuesJsonAlertConfigurationStore: IssuesJsonAlertConfigurationStore?,
        httpAuthorizationProvider: () -> String,
        maggioTokenProvider: () -> String,
        onClearAuthorization: (() -> Unit)?,
        onTokenAuthorizationReceived: ((String) -> Unit)?,
        notificationTypeProvider: (() -> NotificationType)?,
        analyticsAttributesHandler: ((JSONObject) -> Unit)?,
        iapTokenProvider: (() -> String)?,
        appdataNetworking: IAppdataNetworking,
        jwtProvider: JwtProvider?,
        sharedPreferences: SharedPreferences,
        context: Context,
        mainThreadExecutor: Executor,
        backgroundExecutor: Executor,
        downloadInfoUrl: URL?,
        useDistEntitlementsProvider: Boolean
    ) {
        // This stays null when the flag is off. The download-info provider then has no blob
        // source, so paid issues without a JWT fail with UNKNOWN.
        val entitlementsProvider: DistEntitlementsProvider?
        if (useDistEntitlementsProvider) {
            val distAuthorizationUrl = DistUrlProvider.authorizationUrl
            val distAuthorizationResponseProcessor =
                DistAuthorizationResponseProcessor(
                    sharedPreferences,
                    publisherDataStore,
                    issuesJsonAlertConfigurationStore,
                    analyticsAttributesHandler
                )
            val distFilesDir = context.filesDir
            val authorizationDataCacheFile =
                File(distFilesDir, "issues_authorization.json")
            val distEntitlementsProvider =
                DistEntitlementsProvider(
                    httpAuthorizationProvider,
                    maggioTokenProvider,
                    onClearAuthorization,
                    onTokenAuthorizationReceived,
                    distAuthorizationUrl,
                    appdataNetworking,
                    jwtProvider,
                    distAuthorizationResponseProcessor,
                    authorizationDataCacheFile,
                    mainThreadExecutor,
                    backgroundExecutor
                )
            DistEntitlementsProviderHolder.setDistEntitlementsProvider(
                distEntitlementsProvider
            )
            // A null notificationTypeProvider gives null, which is not ALERT, so the refresh still
            // runs. Only an ALERT notification type skips the initial refresh.
            if (notificationTypeProvider?.invoke() != NotificationType.ALERT) {
                distEntitlementsProvider.refreshEntitlements()
            }
            entitlementsProvider = distEntitlementsProvider
        } else {
            entitlementsProvider = null
        }

        val finalDownloadInfoUrl = downloadInfoUrl ?: DistUrlProvider.downloadInfoUrl
        // The type comes from the argument, not from the final URL. A non-null downloadInfoUrl
        // gives EDITIONS, while null falls back to DistUrlProvider.downloadInfoUrl with type DIST.
        val urlType =
            if (downloadInfoUrl != null) EditionsDownloadInfoUrlType.EDITIONS else EditionsDownloadInfoUrlType.DIST

        // The variant list is built once from the context and passed through to the download-info
        // gateway.
        val variants =
            VariantConfigurator.buildPrioritizedSupportedVariantsList(context)
        // The same jwtProvider goes to both providers. entitlementsProvider fills the
        // AuthorizationBlobProvider slot, which type-checks only because DistEntitlementsProvider
        // is an AuthorizationBlobProvider.
        val downloadInfoProvider =
            DistDownloadInfoProvider(
                finalDownloadInfoUrl,
                urlType,
                appdataNetworking,
                jwtProvider,
                entitlementsProvider,
                iapTokenProvider,
                variants
            )
        // This registration comes last, so the download-info provider is published only after its
        // blob source, when there is one, is already built and registered.
        DistDownloadInfoProviderHolder.setDownloadInfoProvider(
            downloadInfoProvider
        )
    }
}
