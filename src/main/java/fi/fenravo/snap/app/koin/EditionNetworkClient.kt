/*
 * Passes its SafeManager, user-agent interceptor, cache directory and cache size straight to
 * NetworkClient, and adds no members of its own.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.network.NetworkClient

import java.io.File

class EditionNetworkClient(
    safeManager: SafeManager,
    userAgentInterceptor: UserAgentInterceptor,
    cacheDirectory: File,
    cacheSize: Int
) : NetworkClient(safeManager, userAgentInterceptor, cacheDirectory, cacheSize)
