package fi.selbenix.ads;

import android.graphics.Point;

class NativeLinkLayer
{
	private final String mUrl;

	public NativeLinkLayer(final String url)
	{
		mUrl = url;
	}

	public String getURL()
	{
		return mUrl;
	}

	/**
	 * Any point matches, so in NativeView the first link layer takes every tap.
	 */
	public boolean pointIntersects(final Point point)
	{
		// The link covers the whole ad.
		return true;
	}
}
