// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.content.Context;

import com.appnexus.opensdk.transitionanimation.TransitionDirection;
import com.appnexus.opensdk.transitionanimation.TransitionType;

import java.util.ArrayList;

public class BannerAdView extends AdView {
    public enum AdAlignment {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        CENTER_LEFT, CENTER, CENTER_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * Every setter here is ignored, unlike the AppNexus BannerAdView, which applies sizes,
     * alignment, refresh, transitions and keywords to its requests and display.
     */
    public void setAdSize(int width, int height) {
    }

    public void setAdSizes(ArrayList<AdSize> adSizes) {
    }

    public void setAdAlignment(AdAlignment alignment) {
    }

    public void setShouldReloadOnResume(boolean reload) {
    }

    public void setAllowNativeDemand(boolean allow, int rendererId) {
    }

    public void setAllowVideoDemand(boolean allow) {
    }

    public void setResizeAdToFitContainer(boolean resize) {
    }

    public void setExpandsToFitScreenWidth(boolean expand) {
    }

    public void setTransitionType(TransitionType type) {
    }

    public void setTransitionDirection(TransitionDirection direction) {
    }

    public void setTransitionDuration(long durationMs) {
    }

    public void enableNativeRendering(boolean enable) {
    }

    public void setAutoRefreshInterval(int intervalMs) {
    }

    public void enableLazyLoad() {
    }

    public void addCustomKeywords(String key, String value) {
    }
}
