/*
 * Shows an archive filter row in a recycler view segment. The segment watches the database's
 * archive page and, whenever a papers archive is present, adds one filter item that carries the
 * database, that archive and the shared filter observable.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.db.observable
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

class FilterSegment(
    database: Database,
    filterDataObservable: MutableObservable<PagedLaneContent.Filter?>,
) : Segment<PapersArchive?>() {
    override val observable: Observable<PapersArchive?> = database.archivePage.observable()

    override val update: SegmentTransaction.(PapersArchive?) -> Unit = { papersArchive ->
        if (papersArchive != null) {
            add(FilterDelegate, FilterDelegate.Data(database, papersArchive, filterDataObservable))
        }
    }
}
