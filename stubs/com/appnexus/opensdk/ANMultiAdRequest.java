// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnexus.opensdk.mar.MultiAdRequestListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One request for several ad units. {@link #load()} ends, on the main thread, with every unit's
 * listener told that no ad came and then the request's listener told the same.
 */
public class ANMultiAdRequest {
    private final MultiAdRequestListener listener;
    private final ArrayList<WeakReference<Ad>> adUnits = new ArrayList<>();

    public ANMultiAdRequest(Context context, int memberId, int publisherId, MultiAdRequestListener listener) {
        this.listener = listener;
    }

    public boolean addAdUnit(Ad ad) {
        adUnits.add(new WeakReference<>(ad));
        return true;
    }

    public ArrayList<WeakReference<Ad>> getAdUnitList() {
        return adUnits;
    }

    public void addCustomKeywords(String key, String value) {
    }

    public void clearCustomKeywords() {
    }

    public void setAge(String age) {
    }

    public void setGender(AdView.GENDER gender) {
    }

    public void setExternalUid(String externalUid) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (WeakReference<Ad> unit : new ArrayList<>(adUnits)) {
                Ad ad = unit.get();
                if (ad instanceof AdView && ((AdView) ad).adListener != null) {
                    ((AdView) ad).adListener.onAdRequestFailed((AdView) ad, ResultCode.NO_AD);
                }
            }
            if (listener != null) {
                listener.onMultiAdRequestFailed(ResultCode.NO_AD);
            }
        });
    }
}
