/*
 * A tags segment filled by the database's suggested-tags query, with no behaviour of its own
 * added.
 */
package fi.hs.android.tag

import fi.hs.android.database.Database
import fi.hs.android.tag.koin.DelegateProvider

internal class SuggestedTagsSegment(
    database: Database,
    provider: DelegateProvider
) : AbstractTagsSegment(database, provider, Database::getSuggestedTags)
