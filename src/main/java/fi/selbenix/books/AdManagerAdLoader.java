/*
 * Loads single ads into one container directory through a shared AdManager and calls back when
 * each load succeeds or fails. It registers as a persistent listener when constructed, so dispose
 * must be called to unregister it. Pending completions are grouped by ad identifier, so one load
 * event answers every caller waiting on that ad.
 */
package fi.selbenix.books;

import fi.selbenix.ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AdManagerAdLoader extends AdManager.PersistentListener {


	public interface Completion {
		void onCompletion(boolean success);
	}

	private final Map<String, List<Completion>> mCompletions = new HashMap<>();
	private final AdManager mAdManager;
	private final File mContainerDir;

	public AdManagerAdLoader(final File containerDir, final AdManager adManager) {
		mContainerDir = containerDir;
		mAdManager = adManager;

		adManager.addPersistentListener(this);
	}

	public void dispose() {
		mAdManager.removePersistentListener(this);
	}

	public boolean isAdLoaded(final RichieAd ad) {
		return mAdManager.hasLoadedAd(ad.identifier, mContainerDir);
	}

	public void loadAd(final RichieAd ad, final Completion completion) {
		// An ad already in the container completes at once with true, and no load is started.
		if (isAdLoaded(ad)) {
			completion.onCompletion(true);
			return;
		}

		// Each call asks AdManager to load, even when the identifier already has waiters.
		mAdManager.loadAd(ad.identifier, ad.url, 0L, mContainerDir);

		List<Completion> completions = mCompletions.get(ad.identifier);
		if (completions == null) {
			completions = new ArrayList<>();
			mCompletions.put(ad.identifier, completions);
		}
		completions.add(completion);
	}

	@Override
	public void onLoadFailed(final String identifier, final File containerDir) {
		// Events for other containers are ignored.
		if (!mContainerDir.equals(containerDir)) {
			return;
		}

		List<Completion> completions = mCompletions.get(identifier);
		if (completions != null && completions.size() > 0) {
			// The list is removed before the callbacks run, so a completion that calls loadAd
			// again starts a fresh list.
			mCompletions.remove(identifier);
			for (Completion completion : completions) {
				completion.onCompletion(false);
			}
		}
	}

	@Override
	public void onLoaded(final String identifier, final File containerDir) {
		if (!mContainerDir.equals(containerDir)) {
			return;
		}

		List<Completion> completions = mCompletions.get(identifier);
		if (completions != null && completions.size() > 0) {
			mCompletions.remove(identifier);
			for (Completion completion : completions) {
				completion.onCompletion(true);
			}
		}
	}
}
