// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.content.Context;
import android.widget.FrameLayout;

/** An ad slot; it never gets a creative, so it shows nothing. */
public abstract class AdView extends FrameLayout implements Ad {
    public enum GENDER {
        UNKNOWN
    }

    AdListener adListener;
    private String inventoryCode;

    AdView(Context context) {
        super(context);
    }

    public void setPlacementID(String placementID) {
    }

    public void setInventoryCodeAndMemberID(int memberID, String inventoryCode) {
        this.inventoryCode = inventoryCode;
    }

    public String getInventoryCode() {
        return inventoryCode;
    }

    public void setLoadsInBackground(boolean loadsInBackground) {
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
    }

    public void setShowLoadingIndicator(boolean show) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No creative runs, so no app event is ever sent. */
    public void setAppEventListener(AppEventListener appEventListener) {
    }

    public void clearCustomKeywords() {
    }

    public int getCreativeWidth() {
        return 0;
    }

    public int getCreativeHeight() {
        return 0;
    }

    public void activityOnResume() {
    }

    public void activityOnPause() {
    }

    public void activityOnDestroy() {
    }

    public void destroy() {
        adListener = null;
    }
}
