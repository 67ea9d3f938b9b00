// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

public class NativeAdRequest {
    public void addCustomKeywords(String key, String value) {
    }

    public void clearCustomKeywords() {
    }
}
