/*
 * A static registry of ad placement providers keyed by promotion GUID. Providers are held through
 * weak references, so one can be garbage-collected while registered, and get then returns null.
 */
package fi.selbenix.books;

import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class AdPlacementProviderHolder {
	private static final Map<Guid, WeakReference< AdPlacementProvider >> sAdPlacementProviders = new HashMap<>();

	private AdPlacementProviderHolder() {

	}

	public static AdPlacementProvider get(final Guid promotionGuid) {
		WeakReference<AdPlacementProvider> adProviderRef = sAdPlacementProviders.get(promotionGuid);
		if (adProviderRef != null) {
			return adProviderRef.get();
		}

		return null;
	}

	public static void put(final Guid promotionGuid, final AdPlacementProvider adProvider) {
		WeakReference<AdPlacementProvider> adProviderRef = sAdPlacementProviders.get(promotionGuid);
		// A live provider that is already registered is kept, and the new one is dropped with a
		// warning; a cleared reference is replaced.
		if (adProviderRef == null || adProviderRef.get() == null) {
			sAdPlacementProviders.put(promotionGuid, new WeakReference<>(adProvider));
			return;
		}
		Log.warn("Provider has already been added.");
	}

	public static void remove(final Guid promotionGuid) {
		sAdPlacementProviders.remove(promotionGuid);
	}
}
