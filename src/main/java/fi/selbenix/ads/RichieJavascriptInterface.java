/*
 * Hands string messages, with optional data and command ID, to the main thread. Each
 * postMessageOnUiThread overload queues a call to the matching messageReceived overload, which is
 * empty here and does nothing unless overridden.
 */
package fi.selbenix.ads;

import android.os.Handler;
import android.os.Looper;

class RichieJavascriptInterface
{
	/**
	 * Bound to the main looper, so posted calls run on the UI thread in post order, whatever
	 * thread posts them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RichieJavascriptInterface()
	{
	}

	public void postMessageOnUiThread(final String message)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				messageReceived(message);
			}
		});
	}

	public void postMessageOnUiThread(final String message, final String data)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				messageReceived(message, data);
			}
		});
	}

	public void postMessageOnUiThread(final String message, final String data, final String commandID)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				messageReceived(message, data, commandID);
			}
		});
	}

	public void messageReceived(final String message)
	{
	}

	public void messageReceived(final String message, final String data)
	{
	}

	public void messageReceived(final String message, final String data, final String commandID)
	{
	}
}
