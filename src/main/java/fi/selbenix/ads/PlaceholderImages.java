/*
 * Finds a default portrait or landscape image in an ad's folder under the native directory,
 * decodes it, and computes where to draw it so that it fills a box. getPlaceholderImage locates
 * the file through getPlaceholderImageFile. It returns null when there is no folder, no matching
 * file, or the file cannot be opened. The rect helper works only from the decoded bitmap's size
 * and the box.
 */
package fi.selbenix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import fi.selbenix.common.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

class PlaceholderImages
{
	public PlaceholderImages()
	{
	}

	public static Bitmap getPlaceholderImage(final String adIdentifier,
											 final File nativeDir,
											 final boolean isPortrait)
	{
		Bitmap mBitmap = null;
		final File placeholderFile = getPlaceholderImageFile(adIdentifier, nativeDir, isPortrait);

		if (placeholderFile == null)
		{
			Log.warn("No placeholder image file found.");
			return null;
		}

		Log.info("Getting bitmap for '" + placeholderFile.getAbsolutePath() + "'.");

		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try
		{
			try
			{
				fs = new FileInputStream(placeholderFile.getAbsolutePath());
			}
			catch (final FileNotFoundException e)
			{
				Log.error(e);
				return null;
			}

			bs = new BufferedInputStream(fs);

			final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and keeps no alpha, half the memory of ARGB_8888.
			bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			mBitmap = BitmapFactory.decodeStream(bs, null, bmpFactoryOptions);
		}
		finally
		{
			// Both streams are closed in every case; a close failure is only logged and the
			// decoded bitmap is still returned.
			try
			{
				if (bs != null)
				{
					bs.close();
				}
				if (fs != null)
				{
					fs.close();
				}
			}
			catch (final IOException e)
			{
				Log.error(e);
			}
		}

		return mBitmap;
	}

	private static File getPlaceholderImageFile(final String adIdentifier, final File nativeDir, final boolean isPortrait)
	{
		final String baseImageName = isPortrait ? "default-portrait" : "default-landscape";
		final String[] imageExtensions = { "png", "jpg", "jpeg" };
		String imageName = null;

		final File adDirectory = new File(nativeDir, adIdentifier);
		if (!adDirectory.exists())
		{
			Log.warn("Ad directory does not exist: " + adDirectory.getAbsolutePath());
			return null;
		}

		for (final File file : adDirectory.listFiles())
		{
			// Names are compared lower-cased, so DEFAULT-PORTRAIT.PNG matches, but the file's own
			// name is kept so the returned File points at the real file.
			final String fileName = file.getName().toLowerCase(Locale.US);
			for (final String imageExtension : imageExtensions)
			{
				if (fileName.equals(baseImageName + "." + imageExtension))
				{
					imageName = file.getName();
					// The first matching file in listing order wins, and the outer loop then stops
					// too.
					break;
				}
			}

			if (imageName != null)
			{
				break;
			}
		}

		if (imageName == null)
		{
			return null;
		}

		return new File(adDirectory, imageName);
	}

	public static Rect getRectForDrawingPlaceholderImage(final Bitmap bitmap, final Rect boundingBox)
	{
		final double widthRatio = ((double) boundingBox.width()) / ((double) bitmap.getWidth());
		final double heightRatio = ((double) boundingBox.height()) / ((double) bitmap.getHeight());
		// Taking the larger ratio makes the image cover the box and overflow it; e.g. a 100x100
		// bitmap in a 200x100 box gives ratios 2 and 1, scale 2 and a draw size of 200x200, with
		// drawY = top - 50, so the rect reaches 50 past the top and the bottom.
		final double scale = Math.max(widthRatio, heightRatio);
		final double drawWidth;
		final double drawHeight;
		if (widthRatio > heightRatio)
		{
			drawWidth = boundingBox.width();
			drawHeight = bitmap.getHeight() * scale;
		}
		else
		{
			drawWidth = bitmap.getWidth() * scale;
			drawHeight = boundingBox.height();
		}
		int drawX = (int) (boundingBox.left + ((boundingBox.width() - drawWidth) / 2.0));
		int drawY = (int) (boundingBox.top + ((boundingBox.height() - drawHeight) / 2.0));
		return new Rect(
				drawX,
				drawY,
				(int) (drawX + drawWidth),
				(int) (drawY + drawHeight)
		);
	}
}
