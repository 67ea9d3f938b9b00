/*
 * Builds a native ad view from the "layers" array of a JSON config. Color and image layers are
 * stacked as full-size child views in array order, while link layers are kept only as URL records.
 * A touch release goes to the first link layer that reports containing the point, and that URL is
 * passed to the listener. Content layers are tracked so dispose can forward to each one and
 * onLayout can size the image layers. Layers with bad config are logged and skipped.
 */
package fi.selbenix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import fi.selbenix.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
class NativeView extends FrameLayout
{
	public interface Listener
	{
		void onLinkClicked(String url);
	}

	private final List<NativeLinkLayer> mLinks = new ArrayList<>();
	private final List<NativeContentLayer> mContentLayers = new ArrayList<>();

	private final Listener mListener;

	public NativeView(final Context context, final Ad ad, final JSONObject nativeConfig,
					  final Listener listener, final Executor executor)
	{
		super(context);

		mListener = listener;

		setupLayers(ad, nativeConfig, executor);
		setupTapListener();
	}

	public void dispose()
	{
		for (final NativeContentLayer contentLayer : mContentLayers)
		{
			contentLayer.dispose();
		}
	}

	private void addColorLayer(final JSONObject layerDef)
	{
		try
		{
			// Color channels come from a nested "color" object while opacity sits on the layer
			// itself; any missing key throws and drops the whole layer.
			final JSONObject colorDef = layerDef.getJSONObject("color");

			final double red = colorDef.getDouble("red");
			// Out-of-range values are only logged; the layer is still built with them.
			if (red < 0.0 || red > 1.0)
			{
				Log.error("Invalid red value: " + red);
			}

			final double green = colorDef.getDouble("green");
			if (green < 0.0 || green > 1.0)
			{
				Log.error("Invalid green value: " + green);
			}

			final double blue = colorDef.getDouble("blue");
			if (blue < 0.0 || blue > 1.0)
			{
				Log.error("Invalid blue value: " + blue);
			}

			final double opacity = layerDef.getDouble("opacity");
			if (opacity < 0.0 || opacity > 1.0)
			{
				Log.error("Invalid opacity value: " + opacity);
			}

			// Each 0-1 value is scaled to 0-255, truncated and packed as ARGB; e.g. opacity 1.0,
			// red 0.5, green 0, blue 1.0 gives 255<<24 + 127<<16 + 0 + 255, i.e. 0xFF7F00FF.
			final int argb = ((int) (opacity * 255.0) << 24)
					+ ((int) (red * 255.0) << 16)
					+ ((int) (green * 255.0) << 8)
					+ (int) (blue * 255.0);

			final NativeColorLayer colorLayer = new NativeColorLayer(getContext(), argb);

			addContentLayer(colorLayer);
		}
		catch (final JSONException exception)
		{
			Log.error(exception);
		}
	}

	private void addContentLayer(final NativeContentLayer layer)
	{
		// A layer that is not a view cannot be placed in this FrameLayout, so it is neither added
		// nor tracked for dispose.
		if (!(layer instanceof View))
		{
			Log.warn("Only view content layers are supported.");
			return;
		}

		final View view = (View) layer;
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);

		addView(view);
		mContentLayers.add(layer);
	}

	private void addImageLayer(final JSONObject layerDef, final Ad ad, final Executor executor)
	{
		try
		{
			// 0 is aspect-fit, 1 is aspect-fill.
			final int scaleType;
			// A missing or unknown scale type falls back to aspect-fill (1), each with a warning;
			// only "aspect-fit" gives 0.
			if (layerDef.has("scaleType"))
			{
				final String scaleTypeString = layerDef.getString("scaleType");
				if ("aspect-fit".equals(scaleTypeString))
				{
					scaleType = 0;
				}
				else
				{
					if (!"aspect-fill".equals(scaleTypeString))
					{
						Log.warn("Native image ad layer scale-type not supported - " + scaleTypeString + ", using aspect-fill");
					}
					scaleType = 1;
				}
			}
			else
			{
				Log.warn("Native image ad layer scale-type not found, using aspect-fill");
				scaleType = 1;
			}

			final String image = layerDef.getString("image");
			final File nativeDir = ad.getDir();
			// The image name is resolved against the ad's directory; a missing "image" key throws
			// and the layer is skipped.
			final File imageFile = new File(nativeDir, image);
			final String path = imageFile.getAbsolutePath();

			// 0 is none, 1 is portrait, 2 is landscape.
			final int requiredOrientation;
			// Unlike scale type, a missing orientation defaults to none silently; only an
			// unrecognised value warns.
			if (layerDef.has("requiredOrientation"))
			{
				final String orientationString = layerDef.getString("requiredOrientation");
				if ("landscape".equals(orientationString))
				{
					requiredOrientation = 2;
				}
				else if ("portrait".equals(orientationString))
				{
					requiredOrientation = 1;
				}
				else
				{
					requiredOrientation = 0;
					Log.warn("Unsupported required orientation type - " + orientationString + ", using none as default");
				}
			}
			else
			{
				requiredOrientation = 0;
			}

			final NativeImageLayer imageView = new NativeImageLayer(getContext(), path, scaleType, requiredOrientation, executor);

			addContentLayer(imageView);
		}
		catch (final JSONException exception)
		{
			Log.error("Bad native image layer config, ignoring layer.");
		}
	}

	private void addLinkLayer(final JSONObject layerDef)
	{
		try
		{
			final String url = layerDef.getString("url");
			mLinks.add(new NativeLinkLayer(url));
		}
		catch (final JSONException exception)
		{
			Log.error("Bad native link layer config, ignoring layer.");
		}
	}

	private void openURL(final String urlString)
	{
		mListener.onLinkClicked(urlString);
	}

	private void processTap(final Point point)
	{
		// Since pointIntersects always returns true, the first link layer in config order is
		// always the one opened and the rest are never reached.
		for (final NativeLinkLayer linkLayer : mLinks)
		{
			if (linkLayer.pointIntersects(point))
			{
				openURL(linkLayer.getURL());
				break;
			}
		}
	}

	private void setupLayers(final Ad ad, final JSONObject nativeConfig, final Executor executor)
	{
		try
		{
			// The catch sits outside the loop, so a missing "layers" array, a non-object element
			// or an element without "type" stops all remaining layers; those already added stay.
			final JSONArray jsonLayers = nativeConfig.getJSONArray("layers");

			for (int i = 0; i < jsonLayers.length(); i++)
			{
				final JSONObject layerDef = jsonLayers.getJSONObject(i);
				final String layerType = layerDef.getString("type");
				if ("color".equals(layerType))
				{
					addColorLayer(layerDef);
				}
				else if ("image".equals(layerType))
				{
					addImageLayer(layerDef, ad, executor);
				}
				else if ("link".equals(layerType))
				{
					addLinkLayer(layerDef);
				}
				else
				{
					Log.warn("Native ad layer type not supported - " + layerType);
				}
			}
		}
		catch (final JSONException exception)
		{
			Log.error("Bad native ad config");
		}

		requestLayout();
	}

	private void setupTapListener()
	{
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(final View view, final MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					final int x = (int) event.getX();
					final int y = (int) event.getY();

					processTap(new Point(x, y));

					view.performClick();
				}

				// Returning true for every event claims the whole gesture; without it the view
				// would not receive the later ACTION_UP.
				return true;
			}
		});
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		for (final NativeContentLayer layer : mContentLayers)
		{
			// Each image layer is laid out over the whole view, from (0,0) to this view's width
			// and height in its own coordinates, after the default layout has run.
			if (layer instanceof NativeImageLayer)
			{
				((NativeImageLayer) layer).layout(0, 0, right - left, bottom - top);
			}
		}
	}
}
