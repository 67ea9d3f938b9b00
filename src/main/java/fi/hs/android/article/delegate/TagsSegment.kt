/*
 * Shows a fixed list of tags as one segment of a recycler view. The list is held in an immutable
 * observable, and the update lambda turns each tag into one tag item row.
 */
package fi.hs.android.article.delegate

import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

class TagsSegment(
    private val tags: List<Tag>,
    private val componentProvider: ComponentProvider,
    private val userTagsService: UserTagsService,
) : Segment<List<Tag>>() {

    /**
     * The segment's source value is just the constructor list, wrapped so that it fits the
     * observable the segment expects.
     */
    override val observable: Observable<List<Tag>> = ImmutableObservable(tags)

    override val update: Segment.SegmentTransaction.(List<Tag>) -> Unit = { tags ->
        tags.forEach {
            // Rows are added in list order, one per tag, so an empty list adds no rows. Each row
            // gets its own observable of whether that tag id is set.
            add(
                tagItemDelegate, TagItemData(
                it,
                userTagsService.isSetObservable(it.id).primitive(),
                componentProvider,
                userTagsService,
                )
            )
        }
    }
}
