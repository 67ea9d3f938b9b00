/*
 * Loads cover and other images into ImageViews through the Picasso instance that PicassoHolder
 * publishes, doing each load inside picasso.success. Cover URLs first go through
 * ScaledImageUrlProvider with the given width and height at scale 1.
 */
package fi.selbenix.booklibraryui.imageloading

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso
import fi.selbenix.booklibraryui.R
import fi.selbenix.common.rx.success
import fi.selbenix.common.ui.ScaledImageUrlProvider
import fi.selbenix.rxjava.Single
import jp.wasabeef.picasso.transformations.BlurTransformation
import java.net.URL

object CoverImageLoading {

    /**
     * Holds no instance until PicassoHolder.configure has built and published one.
     */
    private val picasso: Single<Picasso> = PicassoHolder.picasso

    /*
     * Render the blurred version of ImageView's cover image
     * with provided width and height for the original image
     */
    fun loadBlurredCover(
        context: Context?,
        imageUrl: URL?,
        view: ImageView,
        width: Int,
        height: Int
    ) {
        // The context is needed for BlurTransformation, so without it or a URL the call does
        // nothing and the view keeps its current image.
        if (context == null || imageUrl == null) {
            return
        }
        val url = ScaledImageUrlProvider.scaledImageUrl(
            imageUrl = imageUrl.toString(),
            width = width,
            height = height,
            scale = 1
        )

        picasso.success {
            it.load(url)
                .transform(BlurTransformation(context))
                .into(view)
        }
    }

    /*
     * Render ImageView's cover image with provided width and height for the original image.
     * Optional target width and height allows for resizing the image.
     */
    fun loadCover(
        imageUrl: URL?,
        view: ImageView,
        width: Int,
        height: Int,
        targetWidth: Int? = null,
        targetHeight: Int? = null
    ) {
        // A null URL loads the missing-cover drawable here, whereas loadBlurredCover leaves the
        // view unchanged.
        if (imageUrl != null) {
            val url = ScaledImageUrlProvider.scaledImageUrl(
                imageUrl = imageUrl.toString(),
                width = width,
                height = height,
                scale = 1
            )

            picasso.success {
                it.load(url).run {
                    // The image is resized only when both targets are given. A single target on
                    // its own is ignored.
                    if (targetWidth != null && targetHeight != null) {
                        resize(targetWidth, targetHeight)
                    } else {
                        this
                    }
                }.into(view)
            }
        } else {
            picasso.success {
                it.load(R.drawable.booklibraryui_missing_cover)
                    .into(view)
            }
        }
    }

    /**
     * The URL is used as given, with no scaling provider.
     */
    fun loadImage(
        imageUrl: String?,
        width: Int,
        view: ImageView
    ) {
        if (imageUrl == null) {
            return
        }

        picasso.success {
            it.load(imageUrl)
                .resize(width, 0)
                .into(view)
        }
    }
}
