/*
 * Parsed download description for an issue: archive and metadata URLs with their versions,
 * optional variant name, decryption key and IVs.
 */
package fi.selbenix.editions.internal.entitlements

import java.net.URL

data class DistDownloadInfo(
        val archiveUrl: URL,
        val metadataUrl: URL,
        val variantName: String?,
        val metadataVersion: Int,
        val archiveVersion: Int,
        val iv: String?,
        val decryptKey: String,
        val dataIv: String?
)
