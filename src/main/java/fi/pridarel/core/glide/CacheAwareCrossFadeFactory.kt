/*
 * Supplies Glide transitions that skip animation for drawables served from the memory cache or the
 * data disk cache. Every other source, including the resource disk cache, gets a 150 ms
 * cross-fade.
 */
package fi.pridarel.core.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

class CacheAwareCrossFadeFactory(val isCrossFadeEnabled: Boolean) : TransitionFactory<Drawable> {
    /**
     * Created lazily on the first uncached load, then shared by every later build call.
     */
    var resourceTransition: DrawableCrossFadeTransition? = null

    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        if (dataSource == DataSource.MEMORY_CACHE || dataSource == DataSource.DATA_DISK_CACHE) {
            return NoTransition.get()
        } else {
            if (resourceTransition == null) {
                resourceTransition = DrawableCrossFadeTransition(150, isCrossFadeEnabled)
            }
            return resourceTransition!!
        }
    }
}
