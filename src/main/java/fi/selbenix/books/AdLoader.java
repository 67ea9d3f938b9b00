/*
 * Fetches a book's ads from an AdProvider, removes duplicates by identifier, and downloads the ads
 * into one container directory through a reader-level AdLoader backed by the AdManager. Only one
 * inner loader is held at a time: each new batch and cancelAllLoadingAndDeleteContainer cancel and
 * invalidate the current one, and onFinished drops the reference when its own loader completes.
 * The per-ad and progress callbacks do nothing.
 */
package fi.selbenix.books;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AdLoader implements fi.selbenix.maggio.reader.loading.AdLoader.Listener {

	private final AdProvider mAdProvider;
	private final File mAdContainerDirectory;
	private final AdManager mAdManager;

	private fi.selbenix.maggio.reader.loading.AdLoader mAdLoader;

	public AdLoader(final AdProvider adProvider,
	                final AdManager adManager,
	                final File adContainerDirectory) {
		this.mAdProvider = adProvider;
		this.mAdManager = adManager;
		this.mAdContainerDirectory = adContainerDirectory;
	}

	/**
	 * A nested scan keeps the first ad for each identifier, in the original order: identifiers a,
	 * b, a give a, b.
	 */
	private static List<RichieAd> filterToUniqueAds(final List<RichieAd> ads) {
		List<RichieAd> unique = new ArrayList<>();

		for (RichieAd adFromCollection : ads) {
			boolean contains = false;
			for (RichieAd seen : unique) {
				if (seen.identifier.equals(adFromCollection.identifier)) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				unique.add(adFromCollection);
			}
		}

		return unique;
	}

	//region Fetching ad placements from provider

	private void onDidReceiveAds(final List<RichieAd> ads) {
		// An empty result starts nothing, so an earlier loader keeps running.
		if (ads.size() > 0) {
			startLoadingAds(filterToUniqueAds(ads));
		}
	}

	private static void onFailure(final Exception exception) {
		Log.warn("Fetching ad placements failed with exception: " + exception);
	}

	//endregion

	//region Ad loading

	public void startLoadingAds() {
		mAdProvider.adsForBook((ads, exception) -> {
			// A null list is treated as failure, whatever the exception holds.
			if (ads != null) {
				onDidReceiveAds(ads);
			} else {
				onFailure(exception);
			}
		});
	}

	public void cancelAllLoadingAndDeleteContainer() {
		if (mAdLoader != null) {
			mAdLoader.cancel();
			mAdLoader.invalidate();
			mAdLoader = null;
		}

		// The container is deleted even when no loader was active.
		mAdManager.deleteContainer(mAdContainerDirectory);
	}

	private void startLoadingAds(final List<RichieAd> ads) {
		if (mAdLoader != null) {
			mAdLoader.cancel();
			mAdLoader.invalidate();
			mAdLoader = null;
		}

		// If the directory cannot be created, the batch is dropped and mAdLoader stays null.
		if (!mAdContainerDirectory.exists() && !mAdContainerDirectory.mkdirs()) {
			Log.error("Could not create directory for ads: " + mAdContainerDirectory);
			return;
		}


		mAdLoader = new fi.selbenix.maggio.reader.loading.AdLoader(mAdManager);
		// The container is prepared and the listener set before any ad is queued and loading
		// starts.
		mAdLoader.prepareForLoadingAds(mAdContainerDirectory);
		mAdLoader.setListener(AdLoader.this);
		for (RichieAd ad : ads) {
			mAdLoader.queueAd(ad.identifier, ad.url, 0L);
		}

		mAdLoader.startLoading();
	}

	@Override
	public void onAdLoaded(final fi.selbenix.maggio.reader.loading.AdLoader adLoader, final String adId) {

	}

	@Override
	public void onAdLoadFailed(final fi.selbenix.maggio.reader.loading.AdLoader adLoader, final String adId) {

	}

	@Override
	public void onFinished(final fi.selbenix.maggio.reader.loading.AdLoader adLoader, final boolean aborted) {
		// Callbacks from a loader that has since been replaced are ignored, by an identity check.
		if (adLoader != mAdLoader) {
			return;
		}

		if (mAdLoader != null) {
			mAdLoader.invalidate();
			mAdLoader = null;
		}

	}

	@Override
	public void onDownloadProgress(final fi.selbenix.maggio.reader.loading.AdLoader adLoader,
	                               final long bytesDownloaded,
	                               final long bytesExpected) {

	}

	//endregion
}
