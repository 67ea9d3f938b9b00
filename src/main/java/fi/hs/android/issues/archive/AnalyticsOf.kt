/*
 * Maps a possibly null papers archive to its analytics metadata, giving null for a null archive.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.database.boa.PapersArchive

internal object AnalyticsOf : (PapersArchive?) -> AnalyticsMetadata? {
    override fun invoke(archive: PapersArchive?): AnalyticsMetadata? = archive?.analyticsMetadata
}
