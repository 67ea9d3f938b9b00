/*
 * Holds one lane's content: its segment, title and optional collection, with HashCode delegated to
 * hashCodeOf on a caller-supplied int.
 */
package fi.hs.android.issues

import android.view.View
import com.fenravo.android.extensions.activity
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.hashCodeOf

class PaperData(
    val segment: Segment<*>,
    val paperTitle: String,
    val collection: String?,
    val showShowAll: Boolean,
    hashCode: Int,
) : HashCode by hashCodeOf(hashCode) {
    /**
     * If showShowAll is true and collection is non-null, a click opens the archive on the ALL tab
     * anchored at that collection. Otherwise the listener does nothing.
     */
    val showAllClick: View.OnClickListener = collection.takeIf { showShowAll }?.let { anchor ->
        View.OnClickListener {
            it.activity?.startActivity(IssuesArchiveActivity.createIntent(it.context, IssuesArchiveTab.ALL, anchor))
        }
    } ?: View.OnClickListener {}
}
