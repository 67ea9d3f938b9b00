/*
 * Loads a Picture into an ImageView with Glide, choosing a sized image URL from the view's
 * measured size and a load mode. setPicture works out the URL in a local function, and if the view
 * has no size yet it installs a layout listener that retries until a load starts; the view's tag
 * keeps at most one such listener. A picture file that exists in the given base dir is loaded in
 * place of the URL. An optional callback gets the loaded drawable's bounds, and a null picture
 * shows the 16:9 placeholder.
 */
package fi.hs.android.common.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fenravo.android.isNull
import com.fenravo.android.extensions.isActivityDestroyedOrFinishing
import fi.hs.android.common.R
import fi.hs.android.common.api.issue.PictureUrlProvider
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.svg.GlideRequests
import fi.hs.android.common.ui.RatioImageView
import mu.KotlinLogging

class ImageUtils(private val pictureUrlProvider: PictureUrlProvider) {

	fun setPicture(
		imageView: ImageView,
		picture: Picture?,
		dir: PictureBaseDir? = null,
		loadMode: LoadMode = LoadMode.BY_WIDTH,
		callback: ((Int, Int) -> Unit)? = null
	) {
		// isSet is null only for a null picture; the return for a destroyed activity leaves
		// setPicture entirely and skips the fallback below.
		val isSet = picture?.let { pic ->
			if (imageView.isActivityDestroyedOrFinishing) {
				imageUtilsLogger.error { "setPicture aborted" }
				return
			}

			(imageView as? RatioImageView)?.ratio = pic.ratio

			// Returns true once a load has started or the activity is gone, and false while a
			// needed measurement is still zero, so the caller must retry after layout.
			fun callSetPicture(): Boolean {
				// nothing left to load into; report done so no layout listener is kept
				if (imageView.isActivityDestroyedOrFinishing) {
					return true
				}

				// Zero means not measured yet; null then makes the URL lookup below yield null.
				val scaleToWidth: Int? = imageView.measuredWidth.takeUnless { it == 0 }

				val scaleToHeight = imageView.measuredHeight.takeUnless { it == 0 }

				// A ratio on the view rules out square; otherwise sides under 5% apart count, e.g.
				// 300x310 gives |300/310 - 1| ≈ 0.032, so square.
				fun isPossibleSquare(): Boolean {
					if (!(imageView as? RatioImageView)?.ratio.isNull) {
						return false
					}
					if (scaleToWidth == null || scaleToHeight == null) {
						return false
					}
					// consider them equal if less than 5% different
					val tolerance = 5 / 100.0
					val widthHeightDiff = Math.abs((scaleToWidth.toDouble() / scaleToHeight) - 1.0)
					return widthHeightDiff < tolerance
				}

				// Only BY_WIDTH can become a square request; BY_HEIGHT and FILL never do.
				val isSquare = loadMode == LoadMode.BY_WIDTH && isPossibleSquare()

				// FILL needs both dimensions and the other branches one, e.g. BY_HEIGHT with
				// height 0 gives null and a later retry.
				val loadPath = when {
					isSquare ->
						scaleToWidth?.let { pictureUrlProvider.squareByWidth(picture = pic, maxWidth = it) }
					loadMode == LoadMode.BY_HEIGHT ->
						scaleToHeight?.let { pictureUrlProvider.byHeight(picture = pic, maxHeight = it) }
					loadMode == LoadMode.FILL ->
						if (scaleToWidth != null && scaleToHeight != null) {
							pictureUrlProvider.fill(picture = pic, maxWidth = scaleToWidth, maxHeight = scaleToHeight)
						} else {
							null
						}
					else ->
						scaleToWidth?.let { pictureUrlProvider.byWidth(picture = pic, maxWidth = it) }
				}?.value

				// Both branches yield non-null, so any URL means true. The URL load uses unsized
				// placeholder and error drawables only for a RatioImageView whose picture has a
				// ratio, and 16:9 ones otherwise.
				return loadPath?.let { url ->
					dir?.pictureFile(pic.id, isSquare)
						?.takeIf { it.exists() }
						?.apply {
							Glide.with(imageView.context)
								.load(this)
								.listener(callback?.let { ImageSizeRequestListener(it) })
								.into(imageView)
							imageUtilsLogger.debug { "setPicture (cache) $this" }
						}
						?: run {
							(Glide.with(imageView.context) as GlideRequests)
								.asDrawable()
								.load(url)
								.listener(callback?.let { ImageSizeRequestListener(it) })
								.apply(
									RequestOptions()
										.placeholder(
											pic.ratio?.toDouble()
												?.let { if (imageView !is RatioImageView) null else it }
												?.let { R.drawable.image_placeholder_unsized }
												?: R.drawable.image_placeholder_16x9
										)
										.error(
											pic.ratio?.toDouble()
												?.let { if (imageView !is RatioImageView) null else it }
												?.let { R.drawable.image_error_unsized }
												?: R.drawable.image_error_16x9
										)
								)
								.into(imageView)
							imageUtilsLogger.debug { "setPicture (url) $url" }
						}
				} != null
			}

			// Drops the listener from an earlier call first, so an older retry cannot load its
			// picture into a reused view.
			imageView.setPictureOnLayoutChangeListener(null)
			val isSet = callSetPicture()
			if (!isSet) {
				// Retries on each layout pass and removes itself once a load starts.
				val onLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
					if (callSetPicture()) {
						imageView.setPictureOnLayoutChangeListener(null)
					}
				}
				imageView.setPictureOnLayoutChangeListener(onLayoutChangeListener)
			}
			isSet
		}
		// A null picture clears any pending retry and shows the default placeholder.
		if (isSet == null) {
			imageView.setPictureOnLayoutChangeListener(null)
			imageView.setImageResource(R.drawable.image_placeholder_16x9)
		}
	}

	/**
	 * Passes the drawable's bounds to callback and returns false from both hooks, so Glide still
	 * sets the image or error drawable itself.
	 */
	class ImageSizeRequestListener(private val callback: (Int, Int) -> Unit) : RequestListener<Drawable> {
		override fun onLoadFailed(
			e: GlideException?,
			model: Any?,
			target: Target<Drawable>?,
			isFirstResource: Boolean
		) = false

		override fun onResourceReady(
			resource: Drawable?,
			model: Any?,
			target: Target<Drawable>?,
			dataSource: DataSource?,
			isFirstResource: Boolean
		): Boolean {
			resource?.bounds?.let {
				callback(it.width(), it.height())
			}
			return false
		}
	}

	/**
	 * Chooses which measured dimension drives the picture URL.
	 */
	enum class LoadMode {
		BY_WIDTH,
		BY_HEIGHT,
		FILL
	}
}

// Keeps at most one pending layout listener per view, stored in the view's tag.
private fun ImageView.setPictureOnLayoutChangeListener(listener: View.OnLayoutChangeListener?) {
	(getTag(R.id.setPictureOnLayoutChangeListener) as? View.OnLayoutChangeListener)?.let {
		removeOnLayoutChangeListener(it)
	}
	// Passing null clears the tag as well as removing the old listener.
	setTag(R.id.setPictureOnLayoutChangeListener, listener)
	listener?.let { addOnLayoutChangeListener(it) }
}

private val imageUtilsLogger = KotlinLogging.logger {}
