/*
 * Downloads one ad-selector document through a shared download queue and hands its text to a
 * listener, reusing the same URLDownload object for every request. download() queues it, and the
 * queue later calls onCompletion, which reports the body with the response ETag and stores that
 * ETag for the next request's If-None-Match header. A flag keeps the download from being queued
 * again while it is in flight.
 */
package fi.selbenix.ads;

import fi.selbenix.ads.interfaces.ISlotAdSelectorDownloader;
import fi.selbenix.ads.interfaces.SlotAdSelectorDownloaderListener;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

class SlotAdSelectorDownloader extends URLDownload.Listener implements ISlotAdSelectorDownloader {

	// Fields
	private final IUrlDownloadQueue mDownloadQueue;

	private final URLDownload mAdSelectorDownload;

	private String mEtag;

	private SlotAdSelectorDownloaderListener mListener;

	private boolean mIsDownloading = false;

	// Constructor
	public SlotAdSelectorDownloader(final IUrlDownloadQueue downloadQueue,
									final URLDownload adSelectorDownload) {
		mDownloadQueue = downloadQueue;
		mAdSelectorDownload = adSelectorDownload;

		// Resuming is turned off, and this object becomes the download's listener, so every
		// completion arrives in onCompletion.
		adSelectorDownload.setCanTryResume(false);
		adSelectorDownload.setListener(this);
		adSelectorDownload.setRequestHeader("Richie-SDK-Version", RichieConstants.SDK_VERSION);
	}

	// ISlotAdSelectorDownloader interface
	@Override
	public void download() {
		// Calls made while a request is in flight are dropped; onCompletion clears the flag.
		if (mIsDownloading) {
			return;
		}

		if (mEtag != null) {
			mAdSelectorDownload.setRequestHeader("If-None-Match", mEtag);
		}

		mDownloadQueue.queueDownload(mAdSelectorDownload);
		mIsDownloading = true;
	}
	@Override
	public void setEtag(final String etag) {
		mEtag = etag;
	}
	@Override
	public void setListener(final SlotAdSelectorDownloaderListener listener) {
		mListener = listener;
	}

	// URLDownload.Listener overrides
	@Override
	public void onCompletion(final URLDownload download, final boolean success, final Exception error) {
		// The listener must be set before any download completes, or this throws.
		if (mListener == null) {
			throw new IllegalStateException("Listener has not been set");
		}

		mIsDownloading = false;

		final boolean finished;

		final boolean isStatusPartial = download.getHttpStatusCode() == 206;
		final boolean isStatusOK = download.getHttpStatusCode() == 200;
		// Only 200 and 206 count, so any other status, such as 304 after If-None-Match, leaves the
		// listener uncalled.
		if (success && (isStatusOK || isStatusPartial))
			finished = true;
		else
			finished = false;

		if (finished) {
			final String responseString = download.getResponseAsUTF8String();

			if (responseString != null) {
				final String etag = download.getEtag();
				mListener.onAdSelectorDownloaded(responseString, etag);
				// The ETag is stored after the listener runs, so the next download() sends it; a
				// null body keeps the old one.
				setEtag(etag);
			}
		}
	}
}
