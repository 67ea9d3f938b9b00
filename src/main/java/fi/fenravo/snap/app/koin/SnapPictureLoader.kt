/*
 * Acts as a data binding PictureLoader that hands image loading to ImageUtils and makes gallery
 * views launch a gallery intent. The three load methods differ only in the ImageUtils.LoadMode
 * they pass to updatePicture, which resolves the base directory from the view's Context on every
 * call. The caller supplies the gallery intent builder and the base-directory function.
 */
package fi.fenravo.snap.app.koin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.fenravo.android.extensions.activity

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.databinding.PictureLoader
import fi.hs.android.common.utils.ImageUtils

import info.ljungqvist.yaol.Observable

class SnapPictureLoader(
    private val configComponent: Observable<RemoteConfig>,
    private val galleryActivityIntent: (Activity, String, Media?) -> Intent,
    private val imageUtils: ImageUtils,
    private val pictureBaseDir: (Context) -> PictureBaseDir?
) : PictureLoader {

    override val remoteConfigComponent: Observable<RemoteConfig> = configComponent

    override fun loadGalleryPicture(view: View, media: Media?, id: String?) {
        val activity = view.activity
        // With no activity or no id, no click listener is set, so any listener already on the view
        // stays in place.
        if (activity != null && id != null) {
            view.setOnClickListener {
                // The intent is built when the view is clicked, not when the listener is set.
                activity.startActivity(
                    galleryActivityIntent(activity, id, media)
                )
            }
        }
    }

    override fun loadPicture(view: ImageView, picture: Picture?) {
        updatePicture(view, picture, ImageUtils.LoadMode.BY_WIDTH)
    }

    override fun loadPictureByHeight(view: ImageView, picture: Picture?) {
        updatePicture(view, picture, ImageUtils.LoadMode.BY_HEIGHT)
    }

    override fun loadPictureFill(view: ImageView, picture: Picture?) {
        updatePicture(view, picture, ImageUtils.LoadMode.FILL)
    }

    // the given drawable is not passed on
    override fun updateImageUrl(view: ImageView, url: String?, drawable: Drawable?) {
        super.updateImageUrl(view, url, null)
    }

    fun updatePicture(
        view: ImageView,
        picture: Picture?,
        loadMode: ImageUtils.LoadMode
    ) {
        val context = view.context
        // pictureBaseDir may return null, and that null is passed on to ImageUtils as it is.
        imageUtils.setPicture(
            view,
            picture,
            pictureBaseDir(context),
            loadMode,
            null
        )
    }
}
