/*
 * Supplies the license server URL, which may be absent.
 */
package fi.selbenix.audiobooks

import java.net.URL

interface ExternalUrlProvider {
    val licenseUrl: URL?
}
