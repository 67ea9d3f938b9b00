// Stand-in for the Adobe Experience Platform mobile SDK, which no registry here serves: it takes the calls and sends nothing.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class MobileCore {
    private MobileCore() {
    }

    public static void setApplication(Application application) {
    }

    public static void setLogLevel(LoggingMode mode) {
    }

    /** Answers, later on the main thread as a started SDK would, that the extensions are running. */
    public static void start(AdobeCallback<Object> completion) {
        new Handler(Looper.getMainLooper()).post(() -> completion.call(null));
    }

    public static void configureWithAppID(String appId) {
    }

    public static void setAdvertisingIdentifier(String advertisingId) {
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
    }

    public static void lifecycleStart(Map<String, String> contextData) {
    }

    public static void lifecyclePause() {
    }

    public static void resetIdentities() {
    }
}
