// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.content.Context;

import java.util.ArrayList;

public class InterstitialAdView extends AdView {
    public InterstitialAdView(Context context) {
        super(context);
    }

    public void setAllowedSizes(ArrayList<AdSize> allowedSizes) {
    }

    public void setCloseButtonDelay(int delayMs) {
    }

    public void setDismissOnClick(boolean dismissOnClick) {
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showWithAutoDismissDelay(int delaySeconds) {
    }
}
