/*
 * Reaches two non-public AdManager methods by reflection, one returning the networking interface
 * and one returning the application identifier. The method lookups are exposed on their own. Each
 * getter makes its method accessible, invokes it on the given manager and casts the result.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.ads.AdManager;
import fi.selbenix.ads.interfaces.IAppdataNetworking;

import java.lang.reflect.Method;

public class AdsPrivateApi {

    public static Method getGetAppdataNetworkingMethod() throws Exception {
            return AdManager.class.getDeclaredMethod("getAppdataNetworking");
    }

    public static Method getGetApplicationIdentifierMethod() throws Exception {
        return AdManager.class.getDeclaredMethod("getApplicationIdentifier");
    }

    @NonNull
    public static IAppdataNetworking getAppdataNetworking(@NonNull AdManager adManager) {
        // Any failure, including a missing method, denied access, an exception thrown by the
        // method or a failed cast, is rethrown as an IllegalStateException that wraps the cause.
        try {
            Method method = getGetAppdataNetworkingMethod();
            method.setAccessible(true);

            return (IAppdataNetworking) method.invoke(adManager);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    public static String getApplicationIdentifier(@NonNull AdManager adManager) {
        try {
            Method method = getGetApplicationIdentifierMethod();
            method.setAccessible(true);

            return (String) method.invoke(adManager);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
