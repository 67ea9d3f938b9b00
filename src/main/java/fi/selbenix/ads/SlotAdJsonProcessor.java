/*
 * Interprets JSON strings produced by the slot ad selector. processAd reads the chosen ad's id and
 * the selector's current state. processAdList matches a list of ads against what is already loaded
 * in the slot container: it downloads new or changed ads, enables unchanged ones and deletes any
 * no longer listed. Both catch every exception and log it instead of throwing.
 */
package fi.selbenix.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.interfaces.AdLoading;
import fi.selbenix.common.Log;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/* package */ class SlotAdJsonProcessor {

	/**
	 * state and ad are each nullable on their own; a state can be present even when no ad is.
	 */
	public static class AdProcessingResult {

		public final String state;
		public final Ad ad;

		public AdProcessingResult(final @Nullable String state, final @Nullable Ad ad) {
			this.state = state;
			this.ad = ad;
		}

	}

	/**
	 * Reports each listed ad either as queued for download or as already available and unchanged.
	 */
	public interface ProcessAdListCallback {

		void onDownloadAd(final @NonNull String identifier);

		void onEnableAd(final @NonNull String identifier);

	}

	/**
	 * Deletes every ad in the container whose identifier is not in the given list.
	 */
	private static void deleteRemovedAds(final @NonNull AdManagerInternal adManagerInternal,
										 final @NonNull AdLoading adManagerLoading,
										 final @NonNull File slotAdContainer,
										 final @NonNull List<String> adIdentifiers) {
		for (final var identifier : adManagerInternal.getAdIdentifiers(slotAdContainer)) {
			if (adIdentifiers.contains(identifier)) {
				continue;
			}

			// Ad has been downloaded before, but must be deleted.
			adManagerLoading.deleteAd(identifier, slotAdContainer);
		}
	}

	/**
	 * Expects an object with "currentState" and "id"; an id equal to the string "null" means no
	 * ad. If parsing fails after currentState was read, that state is still returned with a null
	 * ad so the caller can save it.
	 */
	public static AdProcessingResult processAd(final @NonNull String string, final @NonNull AdLoading adLoading, final @NonNull File slotAdContainer) {
		String state = null;
		try {
			final var json = new JSONObject(string);

			final var stateString = json.getString("currentState");
			state = stateString;

			final var idString = json.getString("id");
			final Ad ad;
			if (idString != null && !"null".equals(idString)) {
				ad = adLoading.getAd(idString, slotAdContainer);
			} else {
				ad = null;
			}

			return new AdProcessingResult(state, ad);
		} catch (Exception exception) {
			Log.warn(exception);
			return new AdProcessingResult(state, null);
		}
	}

	/**
	 * Expects a JSON array of objects with "id", "url" and an optional "byteSize". An exception in
	 * any entry ends the whole pass, including the deletion of removed ads, while entries already
	 * handled stay handled.
	 */
	public static void processAdList(final String params,
									 final AdManagerInternal adManagerInternal,
									 final AdLoading adManagerLoading,
									 final File slotAdContainer,
									 final ProcessAdListCallback processAdListCallback) {
		try {
			final var adIdentifiers = new ArrayList<String>();
			final var array = new JSONArray(params);
			for (int index = 0; index < array.length(); index++) {
				final var json = array.getJSONObject(index);
				final var identifier = json.getString("id");
				final var remoteURL = new URL(json.getString("url"));
				// A missing or unreadable byteSize is passed on as 0.
				long byteSize = 0;
				try {
					byteSize = json.getLong("byteSize");
				} catch (Exception exception) {
					Log.debug("File size missing for ad: " + identifier);
				}

				// Download ads that have been added to the ad list and enable the ones that already exist.
				if (!adManagerLoading.hasLoadedAd(identifier, slotAdContainer)) {
					adManagerLoading.loadAd(identifier, remoteURL, byteSize, slotAdContainer);
					processAdListCallback.onDownloadAd(identifier);
				} else {
					var ad = adManagerLoading.getAd(identifier, slotAdContainer);
					var oldURL = ad != null ? ad.getRemoteURL() : null;
					// A loaded ad is reused only when its remote URL is unchanged. A new URL, or
					// an ad that cannot be read back (oldURL null), is deleted and downloaded
					// again.
					if (remoteURL.equals(oldURL)) {
						processAdListCallback.onEnableAd(identifier);
					} else {
						adManagerLoading.deleteAd(identifier, slotAdContainer);
						adManagerLoading.loadAd(identifier, remoteURL, byteSize, slotAdContainer);
						processAdListCallback.onDownloadAd(identifier);
					}
				}

				// Every listed id is recorded, whether enabled or downloading, so deleteRemovedAds
				// keeps it.
				adIdentifiers.add(identifier);
			}
			deleteRemovedAds(adManagerInternal, adManagerLoading, slotAdContainer, adIdentifiers);
		} catch (Exception exception) {
			Log.error(exception);
		}
	}

}
