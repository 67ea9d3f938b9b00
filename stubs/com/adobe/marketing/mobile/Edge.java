// Stand-in for the Adobe Experience Platform mobile SDK, which no registry here serves: it takes the calls and sends nothing.
package com.adobe.marketing.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class Edge {
    private Edge() {
    }

    public static void registerExtension() {
    }

    /** Nothing is sent, so the callback gets, on the main thread, no response handles. */
    public static void sendEvent(ExperienceEvent event, AdobeCallback<List<Object>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.call(Collections.emptyList()));
    }
}
