package fi.hs.android.tag

import fi.hs.android.database.Database
import fi.hs.android.tag.koin.DelegateProvider

/**
 * The list comes from UserTagsLoader, the tags the user follows; everything else is inherited.
 */
internal class TagsSegment(
    database: Database,
    provider: DelegateProvider
) : AbstractTagsSegment(database, provider, UserTagsLoader)
