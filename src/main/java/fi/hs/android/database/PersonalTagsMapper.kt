/*
 * Maps a TagListWrapper to its tags, typed as Any?.
 */
package fi.hs.android.database

import fi.hs.android.database.boa.TagListWrapper

internal object PersonalTagsMapper : (TagListWrapper) -> Any? {
    override operator fun invoke(wrapper: TagListWrapper): Any? = wrapper.tags
}
