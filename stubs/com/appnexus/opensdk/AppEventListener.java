// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

/** Events a creative sends to the app; with no ad none is ever sent. */
public interface AppEventListener {
    void onAppEvent(AdView adView, String name, String data);
}
