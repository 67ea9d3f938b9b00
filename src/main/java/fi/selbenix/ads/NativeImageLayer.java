/*
 * Shows one image file as a view layer of a native ad. The image is decoded off the UI thread
 * through the given executor and set on the view only if the layer has not been disposed. Decoding
 * is bounded by a maximum size taken from the display and the required orientation. When an
 * orientation is required, the view goes transparent whenever its own size has the other
 * orientation.
 */
package fi.selbenix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Process;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.utils.BitmapUtils;

import java.io.File;
import java.util.concurrent.Executor;

@SuppressLint("ViewConstructor")
class NativeImageLayer extends AppCompatImageView implements NativeContentLayer
{
	/**
	 * Set by dispose and checked both before decoding and before setting the bitmap, so a late
	 * decode never reaches a disposed view.
	 */
	private boolean mDisposed;
	private final int mRequiredOrientation;
	private final IntSize mMaxImageSize;

	public NativeImageLayer(final Context context, final String path, final int scaleType,
							final int requiredOrientation, final Executor executor)
	{
		super(context);

		mRequiredOrientation = requiredOrientation;

		// Example: a 1080x1920 display gives min 1080 and max 1920, so no orientation caps
		// decoding at 1080x1080, portrait at 1080x1920 and landscape at 1920x1080.
		final IntSize size = Helpers.getDisplayResolution(context);
		final int minDimension = Math.min(size.width, size.height);
		final int maxDimension = Math.max(size.width, size.height);

		switch (mRequiredOrientation)
		{
			// No required orientation.
			case 0:
				mMaxImageSize = new IntSize(minDimension, minDimension);
				break;

			// Portrait image.
			case 1:
				mMaxImageSize = new IntSize(minDimension, maxDimension);
				break;

			// Landscape image.
			case 2:
				mMaxImageSize = new IntSize(maxDimension, minDimension);
				break;

			// No required orientation.
			default:
				mMaxImageSize = new IntSize(minDimension, minDimension);
				break;
		}

		setAdjustViewBounds(true);

		// 1 is aspect-fill, anything else is aspect-fit.
		switch (scaleType)
		{
			default:
				setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;

			case 1:
				setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
		}

		loadImage(path, executor);
	}

	private void loadImage(final String path, final Executor executor)
	{
		new AsyncTask<Void, Void, Bitmap>()
		{
			@Override
			public Bitmap doInBackground(final Void... voids)
			{
				// Skips the file read and decode when dispose came first; onPostExecute checks
				// again because dispose can also run while decoding.
				if (mDisposed)
				{
					return null;
				}

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				final Bitmap bitmap;
				final File file = new File(path);
				if (file.exists())
				{
					bitmap = BitmapUtils.decodeSampledBitmapFromFile(file,
							mMaxImageSize.width,
							mMaxImageSize.height);
				}
				else
				{
					bitmap = null;
				}

				return bitmap;
			}

			@Override
			public void onPostExecute(final Bitmap bitmap)
			{
				if (mDisposed)
				{
					return;
				}

				if (bitmap != null)
				{
					setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(executor);
	}

	@Override
	public void dispose()
	{
		// Clearing the drawable first drops the current image, and the flag then stops any pending
		// decode from setting a new one.
		setImageDrawable(null);
		mDisposed = true;
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (mRequiredOrientation == 0)
		{
			return;
		}

		// 2 is landscape, 1 is portrait.
		final int orientation = (w > h ? 2 : 1);

		// A square size counts as portrait; e.g. 1080x1920 gives 1, so a layer that requires
		// landscape (2) is made fully transparent.
		if (orientation == mRequiredOrientation)
		{
			setAlpha(1.0f);
		}
		else
		{
			setAlpha(0.0f);
		}
	}
}
