/*
 * Builds a list segment from a database tag query that each subclass picks through tagsGetter. The
 * query result becomes a plain list, and each tag is wrapped in a Data item that shares one set of
 * clicked ids. All items are added through the provider's tag delegate.
 */
package fi.hs.android.tag

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.SegmentAdapter
import fi.hs.android.tag.koin.DelegateProvider
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

abstract class AbstractTagsSegment(
    database: Database,
    provider: DelegateProvider,
    tagsGetter: Database.() -> Observable<DbResult<List<Tag>>>
) : Segment<List<TagDelegate.Data>>() {
    
    val dbTags = tagsGetter(database)
    
    /**
     * A null query result becomes an empty list, so tags, observable and hasTags never get null.
     */
    val tagsObservable = dbTags.observable().map { it ?: emptyList() }
    
    val tags by tagsObservable
    
    /**
     * Every Data item below gets this same observable, so all items share one set of ids, which
     * starts empty.
     */
    private val clickedTagsObservable = mutableObservable(emptySet<String>())
    private var clickedTags by clickedTagsObservable
    
    override val observable = tagsObservable.map { list ->
        list.map { TagDelegate.Data(it, clickedTagsObservable) }
    }
    
    val hasTags = tagsObservable.map { it.isNotEmpty() }
    
    override val update: SegmentTransaction.(List<TagDelegate.Data>) -> Unit = { dataList ->
        addAll(provider.tagDelegate, dataList)
    }
    
    // Keep only the clicked ids of tags that are still listed
    override fun onDetach(adapter: SegmentAdapter) {
        // For example, clicked {a, b} with listed ids [b, c] leaves {b}.
        clickedTags = clickedTags.intersect(tags.map { it.id })
    }
    
    val reload get() = dbTags.reload
    
}
