package com.zallavex.spns.client.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * This is class meant for misc utilities. Add functions to this class that are independent
 * of the object state, basically things which could be static. Return values should not be
 * dependant on the state of the object, only the function calls.
 */
public class SPNSCommonUtility {
    /**
     * A null package info yields 0 instead of throwing.
     */
    @SuppressWarnings("deprecation")
    public static long getAppVersionCode(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return 0;
        }

        // getLongVersionCode exists only from API 28 (P); older platforms expose the int field
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        } else {
            return packageInfo.versionCode;
        }
    }

    /**
     * Reads the application info from the package manager.
     *
     * @param context the Android application context.
     * @return the package info or null if the application is missing for some reason.
     */
    public static PackageInfo getPackageInfo(Context context) {

        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (SPNSLog.LOG_ENABLED) {
                String msgFormat = "Failed to get application info for package %s";
                SPNSLog.e(msgFormat, packageName);
            }

            // Returning null lets callers such as getAppVersionCode fall back to their null
            // handling.
            return null;
        }
    }
}
