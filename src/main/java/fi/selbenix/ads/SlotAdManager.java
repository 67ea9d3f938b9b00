/*
 * Drives a JavaScript ad selector and the ad downloads for one slot container. At construction it
 * starts with a PreInitSlotAdSelector, loads the cached selector script and state from disk, then
 * asks for a fresh selector download. Each selector it gets yields an ad list that is matched
 * against the loaded ads. Pending downloads are tracked by identifier in a set that the persistent
 * load listeners empty. Page views and flight requests ask the selector for ad JSON, save its
 * state and wrap the ad with its slot in a SlotAdFlight.
 */
package fi.selbenix.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.interfaces.AdLoading;
import fi.selbenix.ads.interfaces.AdManagerListening;
import fi.selbenix.ads.interfaces.ISlotAdSelector;
import fi.selbenix.ads.interfaces.ISlotAdSelectorDownloader;
import fi.selbenix.ads.interfaces.ReadWriteKeyValueStore;
import fi.selbenix.ads.interfaces.SlotAdSelectorDownloaderListener;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/* package */ class SlotAdManager implements SlotAdSelectorDownloaderListener {

	public interface Listener {
		void onAdSelectorInjected();
		void onAllAdsComplete();
		void onAdAvailable(final @Nullable SlotAdFlight ad, final @Nullable String userInfo);
	}

	/**
	 * Identifiers of ads queued for download by ad-list passes; when it empties, the downloading
	 * phase ends.
	 */
	private final Set<String> mDownloadingSlotAds = new HashSet<>();

	private final AdManagerInternal mAdManagerInternal;
	private final AdLoading mAdLoading;
	private final File mSlotAdContainer;
	private final ReadWriteKeyValueStore mGlobalParameters;
	private final Listener mListener;
	private final SlotAdFiles mSlotAdFiles;

	private ISlotAdSelector mSlotAdSelector;
	private final ISlotAdSelectorDownloader mAdSelectorDownloader;

	/**
	 * Set true when any ad is queued, and cleared only when mDownloadingSlotAds empties through a
	 * load callback.
	 */
	private boolean mIsDownloadingAds;

	// Helper initializer for ad manager, starts using pre init slot ad selector,
	// and loads currently existing selector & state from disk afterwards for updating.
	public SlotAdManager(final @NonNull SlotAdFiles slotAdFiles,
						 final @NonNull ISlotAdSelectorDownloader adSelectorDownloader,
						 final @NonNull File slotAdContainer,
						 final @NonNull AdManagerInternal adManagerInternal,
						 final @NonNull AdLoading adLoading,
						 final @NonNull AdManagerListening adManagerListening,
						 final @NonNull ReadWriteKeyValueStore globalParameters,
						 final @NonNull Listener listener) {
		mAdManagerInternal = adManagerInternal;
		mAdLoading = adLoading;
		mSlotAdContainer = slotAdContainer;
		mGlobalParameters = globalParameters;
		mListener = listener;
		mSlotAdFiles = slotAdFiles;
		mSlotAdSelector = new PreInitSlotAdSelector();
		mAdSelectorDownloader = adSelectorDownloader;
		mAdSelectorDownloader.setListener(this);

		addPersistentListener(slotAdContainer, adManagerListening);

		loadAdSelector();
	}

	/**
	 * The listener receives loads for every container, so each callback filters by container.
	 * Success and failure both remove the id from the pending set, but only success enables the ad
	 * in the current selector.
	 */
	private void addPersistentListener(final @NonNull File slotAdContainer,
									   final @NonNull AdManagerListening adManagerListening) {
		adManagerListening.addPersistentListener(new AdManager.PersistentListener() {
			@Override
			public void onLoaded(String identifier, File adContainer) {
				if (slotAdContainer.equals(adContainer)) {
					mSlotAdSelector.enableAd(identifier);
					updateDownloadingSlotAds(identifier);
				}
			}

			@Override
			public void onLoadFailed(String identifier, File adContainer) {
				if (slotAdContainer.equals(adContainer)) {
					updateDownloadingSlotAds(identifier);
				}
			}
		});
	}

	/**
	 * Returns null unless both ad and slot exist. The flight's callback reports the ad back to the
	 * selector as not displayed.
	 */
	private @Nullable SlotAdFlight createSlotAdFlight(final @Nullable Ad ad,
													  final @Nullable String slot) {
		final SlotAdFlight flight;
		if (ad != null && slot != null) {
			flight = new SlotAdFlight(ad, slot, () -> {
				onFlightNotDisplayed(ad, slot);
			});
		} else {
			flight = null;
		}
		return flight;
	}

	private void onFlightNotDisplayed(final @Nullable Ad ad, final @Nullable String slot) {
		onAdDidNotDisplay(ad, slot);
	}

	/**
	 * With a cached script, the selector is built from it, cached state is applied and the ad list
	 * processed, then refresh downloads a new selector; the cached etag is handed to the
	 * downloader. Without a cached script, refresh runs at once. If the cached script fails to
	 * build, the current selector stays and the flow goes on.
	 */
	private void loadAdSelector() {
		mSlotAdFiles.loadAdSelector((String adSelectorJavascript, String etag) -> {
			if (adSelectorJavascript != null) {
				try {
					mSlotAdSelector = new SlotAdSelector(adSelectorJavascript, mGlobalParameters);
				} catch (Exception exception) {
					Log.error(exception);
				}

				loadState(this::refresh);
				mAdSelectorDownloader.setEtag(etag);
			} else {
				refresh();
			}
		});
	}

	/**
	 * Restored state is applied to the current selector before its ad list is read and processed;
	 * the completion runs last.
	 */
	private void loadState(final @Nullable Runnable completion) {
		mSlotAdFiles.loadState((string) -> {
			if (string != null) {
				mSlotAdSelector.setState(string);
			}
			final var adList = mSlotAdSelector.getAdList();
			if (adList != null) {
				processAdList(adList);
			}
			if (completion != null) {
				completion.run();
			}
		});
	}

	private static void postAdToListener(final @Nullable SlotAdFlight ad,
										 final @Nullable String userInfo,
										 final @NonNull Listener listener) {
		listener.onAdAvailable(ad, userInfo);
	}

	/**
	 * The selector's state is saved whenever the result carries one, even if no ad could be
	 * resolved.
	 */
	private SlotAdFlight processAdJson(final @NonNull String json,
									   final @NonNull String slot) {
		final var result = SlotAdJsonProcessor.processAd(json, mAdLoading, mSlotAdContainer);
		if (result.state != null) {
			mSlotAdFiles.saveState(result.state);
		}

		if (result.ad != null) {
			return createSlotAdFlight(result.ad, slot);
		}

		return null;
	}

	/**
	 * onAdSelectorInjected is reported after every pass, even when the list failed to parse,
	 * because processAdList logs errors instead of throwing.
	 */
	private void processAdList(final @NonNull String params) {
		SlotAdJsonProcessor.processAdList(params, mAdManagerInternal, mAdLoading,
				mSlotAdContainer, new SlotAdJsonProcessor.ProcessAdListCallback() {
			@Override
			public void onDownloadAd(@NonNull String identifier) {
				mDownloadingSlotAds.add(identifier);
				mIsDownloadingAds = true;
			}

			@Override
			public void onEnableAd(@NonNull String identifier) {
				mSlotAdSelector.enableAd(identifier);
			}
		});
		mListener.onAdSelectorInjected();
	}

	private void saveState() {
		final var state = mSlotAdSelector.getState();
		if (state != null) {
			mSlotAdFiles.saveState(state);
		}
	}

	/**
	 * Ignores ids not queued here, so other loads in the same container do not end the phase.
	 * onAllAdsComplete fires each time the set becomes empty.
	 */
	private void updateDownloadingSlotAds(final @NonNull String adIdentifier) {
		if (mDownloadingSlotAds.contains(adIdentifier)) {
			mDownloadingSlotAds.remove(adIdentifier);

			if (mDownloadingSlotAds.size() == 0) {
				mIsDownloadingAds = false;
				mListener.onAllAdsComplete();
			}
		}
	}

	public boolean isDownloadingAds() {
		return mIsDownloadingAds;
	}

	/**
	 * Same lookup as pageViewDidOccur, but returns the flight to the caller and posts nothing to
	 * the listener.
	 */
	public @Nullable SlotAdFlight nextFlightForSlot(final @NonNull String slot) {
		final var json = mSlotAdSelector.getAd(slot);
		if (json != null) {
			return processAdJson(json, slot);
		}

		return null;
	}

	/**
	 * A display changes the selector state, so the state is saved to disk straight away.
	 */
	public void onAdDidDisplay(final @NonNull Ad ad, final @NonNull String slot) {
		mSlotAdSelector.adDidDisplay(ad.getIdentifier(), slot);
		saveState();
	}

	public void onAdDidNotDisplay(final @Nullable Ad ad, final @Nullable String slot) {
		mSlotAdSelector.adDidNotDisplay(ad.getIdentifier(), slot);
	}

	/**
	 * The script is saved even if it fails to build. A failed build keeps the current selector; a
	 * successful one replaces it after the old one is released. State is then reloaded from disk
	 * into whichever selector is current, and its ad list is processed.
	 */
	@Override
	public void onAdSelectorDownloaded(final @NonNull String adSelectorJavascript,
									   final @Nullable String etag) {
		mSlotAdFiles.saveAdSelector(adSelectorJavascript, etag);

		var selector = (SlotAdSelector)null;
		try {
			selector = new SlotAdSelector(adSelectorJavascript, mGlobalParameters);
		} catch (Exception error) {
			Log.error(error);
		}

		if (selector != null) {
			mSlotAdSelector.release();
			mSlotAdSelector = selector;
		}

		loadState(null);
	}

	/**
	 * When the selector returns ad JSON, a result is always posted, with a null flight if no ad
	 * was resolved. Without ad JSON, a null flight is posted only when userInfo is present or
	 * postNoAd is true.
	 */
	public void pageViewDidOccur(final @NonNull String slot,
								 final @Nullable String userInfo,
								 final boolean postNoAd) {
		final var json = mSlotAdSelector.getAd(slot);

		if (json != null) {
			SlotAdFlight ad = processAdJson(json, slot);
			postAdToListener(ad, userInfo, mListener);
			return;
		} else if (userInfo != null || postNoAd) {
			postAdToListener(null, userInfo, mListener);
		}
	}

	/**
	 * The new selector arrives later through onAdSelectorDownloaded.
	 */
	public void refresh() {
		mAdSelectorDownloader.download();
	}

}
