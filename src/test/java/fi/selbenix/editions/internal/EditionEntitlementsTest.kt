/*
 * Builds DistEntitlementsProvider from an authorization JSON written to a temporary cache file,
 * with networking that throws, null collaborators and inline executors. It then asks about single
 * issues, a product and everything. The cases show access coming from the authorization's guid
 * list, from a product's date range, or from an issue being free, and an empty cache leaving the
 * answers UNKNOWN. A last test checks that a DistDownloadInfoParser result keeps its own values
 * after another parse runs on a different thread.
 */
package fi.selbenix.editions.internal

import android.preference.PreferenceManager
import fi.selbenix.ads.interfaces.EventStorePlugin
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.editions.internal.catalog.MaggioIssue
import fi.selbenix.editions.internal.entitlements.DistAuthorizationResponseProcessor
import fi.selbenix.editions.internal.entitlements.DistDownloadInfoParser
import fi.selbenix.editions.internal.entitlements.DistEntitlementsProvider
import fi.selbenix.editions.internal.entitlements.IssueAccess
import fi.selbenix.editions.internal.model.RemoteIssue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.concurrent.thread

/** E-paper entitlements: only the issues the user's authorization covers (or free ones) are open. */
@RunWith(RobolectricTestRunner::class)
class EditionEntitlementsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Every method throws, so the provider's answers in these tests can only come from the cached
     * authorization file, never from the authorization URL.
     */
    private val noNetwork = object : IAppdataNetworking() {
        override fun queueDownload(download: URLDownload) = error("unused")
        override fun queueDownload(download: URLDownload, shouldPrioritize: Boolean) = error("unused")
        override fun prioritizeDownloadWithCancellationOfPreviousInstances(urlDownload: URLDownload) = error("unused")
        override fun cancelAllDownloads() = error("unused")
        override fun getUrlDownloadFactory(): UrlDownloadFactory = error("unused")
        override fun downloadToFile(url: URL, destinationFile: File): URLDownload = error("unused")
        override fun downloadToMemory(url: URL): URLDownload = error("unused")
        override fun getEventStorePlugin(): EventStorePlugin = error("unused")
        override fun setSendNetworkAnalytics(sendAnalytics: Boolean) = error("unused")
    }

    /**
     * Sets only the fields these access checks depend on: guid, product tag, publication time and
     * the free flag.
     */
    private fun issue(guid: String, publishedAt: String, free: Boolean = false) = MaggioIssue(
        RemoteIssue().apply {
            this.guid = guid
            productTag = "paper"
            this.publishedAt = publishedAt
            isAvailableFree = free
        }, false, false, null
    )

    /** The provider as it starts with the authorization cached from the last sign-in. */
    private fun provider(cachedAuthorization: String): DistEntitlementsProvider {
        val context = RuntimeEnvironment.getApplication()
        val cache = tmp.newFile().apply { writeText(cachedAuthorization) }
        // Both executors run work inline, so whatever the provider schedules on them is done
        // before the test's next call.
        val direct = Executor { it.run() }
        return DistEntitlementsProvider(
            { null }, { null }, null, null, URL("https://auth.example/issues_authorization.json"), noNetwork, null,
            DistAuthorizationResponseProcessor(PreferenceManager.getDefaultSharedPreferences(context), null, null, null),
            cache, direct, direct
        )
    }

    @Test
    fun accessFollowsTheCachedAuthorization() {
        val bought = UUID.randomUUID().toString()
        val provider = provider(
            """{"authenticated": true, "login_credentials_authorized": true,
                "authorization": {"blob": "b", "entitlements": {
                  "guids": ["$bought"],
                  "products": [{"product_tag": "paper", "ranges": [{"from": "2024-02-01T00:00:00Z", "to": "2024-02-29T00:00:00Z"}]}]}}}"""
        )

        // The bought issue was published in May 2023, outside the February 2024 range, so its
        // access can come only from the guids list.
        assertEquals(IssueAccess.HAS_ACCESS, provider.accessToIssue(issue(bought, "2023-05-01T05:00:00+0200")))
        // 10 February falls within 2024-02-01 to 2024-02-29 for product tag "paper", which matches
        // the issue's tag.
        assertEquals(IssueAccess.HAS_ACCESS, provider.accessToIssue(issue(UUID.randomUUID().toString(), "2024-02-10T05:00:00+0200")))
        // 10 March is after the range ends, and this guid is not in the list.
        assertEquals(IssueAccess.NO_ACCESS, provider.accessToIssue(issue(UUID.randomUUID().toString(), "2024-03-10T05:00:00+0200")))
        // The same March date is open when the issue is free.
        assertEquals(IssueAccess.HAS_ACCESS, provider.accessToIssue(issue(UUID.randomUUID().toString(), "2024-03-10T05:00:00+0200", free = true)))
        // A product with only a dated range is not open as a whole, and neither is everything.
        assertEquals(IssueAccess.NO_ACCESS, provider.accessToProduct("paper"))
        assertEquals(IssueAccess.NO_ACCESS, provider.accessToEverything())
    }

    @Test
    fun withoutAuthorizationNothingIsOpen() {
        // With an empty cache even a free issue is UNKNOWN: the free flag alone does not decide
        // access while no authorization is loaded.
        val provider = provider("")
        assertEquals(IssueAccess.UNKNOWN, provider.accessToIssue(issue(UUID.randomUUID().toString(), "2024-02-10T05:00:00+0200", free = true)))
        assertEquals(IssueAccess.UNKNOWN, provider.accessToEverything())
    }

    @Test
    fun eachDownloadInfoParseKeepsItsOwnIssue() {
        fun response(guid: String) = """{"archive_url": "https://dist.example/$guid/archive.tar",
            "metadata_url": "https://dist.example/$guid/metadata.xml", "metadata_version": 1, "archive_version": 1, "key": "k-$guid"}"""
        val first = DistDownloadInfoParser.parse(response("monday"))
        // The second parse runs on another thread and finishes before the first result is read;
        // the assertion fails if that parse changed the first result's download info.
        thread { DistDownloadInfoParser.parse(response("tuesday")) }.join()

        assertEquals("k-monday", first.downloadInfo?.decryptKey)
    }
}
