/*
 * Implements ISlotAdSelector without selecting anything: getAd, getAdList and getState return
 * null, release does nothing, and each other method only logs that no slot ad selector has been
 * injected.
 */
package fi.selbenix.ads;

import fi.selbenix.ads.interfaces.ISlotAdSelector;
import fi.selbenix.common.Log;

class PreInitSlotAdSelector implements ISlotAdSelector
{
	public PreInitSlotAdSelector()
	{
	}

	@Override
	public void adDidDisplay(String identifier, String type)
	{
		Log.warn("Slot ad selector has not been injected.");
	}

	@Override
	public void adDidNotDisplay(String identifier, String type)
	{
		Log.warn("Slot ad selector has not been injected.");
	}

	@Override
	public String getAd(String type)
	{
		// No ad is ever returned, and unlike the other calls this one logs nothing.
		return null;
	}

	@Override
	public void enableAd(String identifier)
	{
		Log.warn("Slot ad selector has not been injected.");
	}

	@Override
	public void release()
	{

	}

	@Override
	public String getAdList()
	{
		Log.warn("Slot ad selector has not been injected.");
		return null;
	}

	@Override
	public String getState()
	{
		Log.warn("Slot ad selector has not been injected.");
		return null;
	}

	@Override
	public void setState(String identifier)
	{
		Log.warn("Slot ad selector has not been injected.");
	}
}
