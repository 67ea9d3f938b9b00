/*
 * Calls non-public methods of SlotAdFlight and AdManager through reflection. Each call looks the
 * method up by name and makes it accessible before invoking it. Reflection failures are logged
 * rather than thrown, so callers see at most a false result.
 */
package fi.selbenix.maggio.reader.model.view;

import fi.selbenix.ads.AdManager;
import fi.selbenix.ads.SlotAdFlight;
import fi.selbenix.common.Log;

import java.lang.reflect.Method;

class AdsPrivateApi {

    public AdsPrivateApi() {
    }

    public static void invalidateSlotAdFlight(final SlotAdFlight slotAdFlight) {
        try {
            Method invalidateSlotAdFlightMethod = getInvalidateSlotAdFlightMethod();
            invalidateSlotAdFlightMethod.setAccessible(true);
            invalidateSlotAdFlightMethod.invoke(slotAdFlight);
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Returns false when the ad manager reports no download, and also when the lookup or the
     * invocation fails.
     */
    public static boolean isDownloadingSlotAds(final AdManager slotAdFlight) {
        try {
            Method isDownloadingSlotAdsMethod = getIsDownloadingSlotAdsMethod();
            isDownloadingSlotAdsMethod.setAccessible(true);
            return (boolean) isDownloadingSlotAdsMethod.invoke(slotAdFlight);
        }
        catch (Exception e) {
            Log.error(e);
            return false;
        }
    }

    public static Method getInvalidateSlotAdFlightMethod() throws Exception {
        return SlotAdFlight.class.getDeclaredMethod("invalidate");
    }

    public static Method getIsDownloadingSlotAdsMethod() throws Exception {
        return AdManager.class.getDeclaredMethod("isDownloadingSlotAds");
    }

}
