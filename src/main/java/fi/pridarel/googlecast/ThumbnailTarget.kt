/*
 * Glide target that turns one bitmap load into a single emission on an RxJava emitter: the loaded
 * bitmap, or the fallback image when loading fails, each followed by completion. Nothing is
 * emitted once the subscriber is disposed, and clearing the load does nothing.
 */
package fi.pridarel.googlecast

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.ObservableEmitter

class ThumbnailTarget(private val subscriber: ObservableEmitter<Bitmap>, private val fallbackImage: Bitmap) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (!subscriber.isDisposed) {
            subscriber.onNext(resource)
            subscriber.onComplete()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Use fallbackImage
        if (!subscriber.isDisposed) {
            subscriber.onNext(fallbackImage)
            subscriber.onComplete()
        }
    }
}
