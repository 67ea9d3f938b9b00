/*
 * Reads from the remote config whether facsimile auto-download is enabled.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

val FacsimileAutoDownloadConfigSelector: (RemoteConfig) -> Boolean = {
    it.autoDownload.enabled
}
