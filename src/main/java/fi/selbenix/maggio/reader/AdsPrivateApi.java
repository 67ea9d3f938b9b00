/*
 * Reaches two non-public AdManager methods by reflection: each getter looks its method up by name,
 * unlocks it, calls it and casts the result.
 */
package fi.selbenix.maggio.reader;

import androidx.annotation.NonNull;

import fi.selbenix.ads.AdManager;
import fi.selbenix.ads.interfaces.IAppdataNetworking;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;

import java.lang.reflect.Method;

/**
 * Calls non-public methods of AdManager by reflection. A failure becomes an IllegalStateException.
 */
public class AdsPrivateApi {
    @NonNull
    public static IAppdataNetworking getAppdataNetworking(@NonNull AdManager adManager) {
        return (IAppdataNetworking) invoke(adManager, "getAppdataNetworking");
    }

    public static IUrlDownloadQueue getNativeRequestQueue(@NonNull AdManager adManager) {
        return (IUrlDownloadQueue) invoke(adManager, "getNativeRequestQueue");
    }

    /**
     * Finds only no-argument methods declared on AdManager itself. A missing method, a refused
     * access or an exception thrown inside the call becomes an IllegalStateException with it as
     * the cause.
     */
    private static Object invoke(AdManager adManager, String methodName) {
        try {
            Method method = AdManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(adManager);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
