/*
 * Base ViewModel for gallery adapter factories: subclasses supply the observed article and build
 * MediaAdapter pages from it.
 */
package fi.hs.android.mediagallery

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import fi.hs.android.common.api.model.Article
import info.ljungqvist.yaol.Observable

abstract class MediaAdapterFactory : ViewModel() {
    abstract val observable: Observable<Article?>

    abstract fun getAdapter(
        manager: FragmentManager,
        article: Observable<Article?>
    ): MediaAdapter
}
