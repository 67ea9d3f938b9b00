package fi.hs.android.tag

import fi.hs.android.common.api.db.dbMap
import fi.hs.android.database.Database

object UserTagsLoader : (Database) -> Any? {
    /**
     * Returns the dbMap result of getUserTags, keeping only its usertags.
     */
    override fun invoke(database: Database): Any? = database
            .getUserTags()
            .dbMap { userTags -> userTags.usertags }
}
