/*
 * A centred layout that hosts a single ad view for one ad. When the ad is not yet loaded, it shows
 * an indeterminate progress bar while the loader fetches it. When loading succeeds, the progress
 * bar is removed, the ad view is created in its place, and it is told it appeared if the container
 * is visible. Visibility calls are forwarded to the ad view, and a call that arrives with no ad
 * loaded starts a new load. dispose tears down the ad view and disposes the loader passed in.
 */
package fi.selbenix.books;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.ads.Ad;
import fi.selbenix.ads.AdView;
import fi.selbenix.common.Log;

@SuppressLint("ViewConstructor")
class AdViewContainerView extends LinearLayout {

    @NonNull
    private final RichieAd mRichieAd;
    @NonNull
    private final RichieAdsAdProvider mAdProvider;
    @NonNull
    private final AdManagerAdLoader mAdManagerAdLoader;
    @Nullable
    private AdView mAdView;
    @Nullable
    private ProgressBar mProgressBar;
    /**
     * Blocks a second load from starting while one is in flight, for example when didAppear is
     * called during loading.
     */
    private boolean mIsLoading;
    /**
     * Checked when a load finishes, so a late callback adds no views after dispose.
     */
    private boolean mIsDisposed;
    /**
     * Remembered so that an ad finishing its load while on screen still receives didAppear.
     */
    private boolean mIsVisible;

    public AdViewContainerView(
            @NonNull Context context,
            @NonNull RichieAd richieAd,
            @NonNull RichieAdsAdProvider adProvider,
            @NonNull AdManagerAdLoader adManagerAdLoader) {
        super(context);
        setGravity(Gravity.CENTER);
        mRichieAd = richieAd;
        mAdProvider = adProvider;
        mAdManagerAdLoader = adManagerAdLoader;

        // If the loader already holds the ad, the view is built immediately and no progress bar is
        // ever created.
        if (adManagerAdLoader.isAdLoaded(richieAd)) {
            createAdView(context, richieAd, adProvider);
        } else {
            createProgressBar();
            loadAd(richieAd);
        }
    }

    private void createAdView(
            @NonNull Context context,
            @NonNull RichieAd richieAd,
            @NonNull RichieAdsAdProvider adProvider) {
        Ad ad = adProvider.getAd(richieAd);

        // When this happens the container stays empty. Because the loader still reports the ad as
        // loaded, didAppear will not retry.
        if (ad == null) {
            Log.warn("Did not get ad despite claims of it being loaded.");
            return;
        }

        AdView adView = new AdView(context);
        adView.configure(ad, null);
        adView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(adView);
        mAdView = adView;
    }

    private void createProgressBar() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // The bar is created hidden; loadAd makes it visible.
        progressBar.setVisibility(GONE);
        addView(progressBar);
        mProgressBar = progressBar;
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
    }

    private void loadAd(@NonNull final RichieAd richieAd) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        showProgressBar();
        mAdManagerAdLoader.loadAd(
                richieAd, new AdManagerAdLoader.Completion() {
                    @Override
                    public void onCompletion(boolean success) {
                        // Both flags are reset whatever the outcome, so after a failed load the
                        // next didAppear can try again.
                        mIsLoading = false;
                        hideProgressBar();

                        if (success) {
                            onAdLoadingDidSucceed();
                        } else {
                            Log.warn("Could not load ad.");
                        }
                    }
                }
        );
    }

    private void onAdLoadingDidSucceed() {
        if (mIsDisposed) {
            return;
        }
        // After a successful callback whose ad is still not loaded, the hidden progress bar is
        // left in place and no view is created.
        if (!mAdManagerAdLoader.isAdLoaded(mRichieAd)) {
            Log.warn("Ad is still not loaded.");
            return;
        }

        if (mAdView != null) {
            // We seem to have created the view already.
            return;
        }

        removeProgressBar();
        createAdView(getContext(), mRichieAd, mAdProvider);

        if (mIsVisible && mAdView != null) {
            mAdView.didAppear();
        }
    }

    private void removeProgressBar() {
        if (mProgressBar != null) {
            removeView(mProgressBar);
            mProgressBar = null;
        }
    }

    private void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    public void didAppear() {
        mIsVisible = true;

        if (mAdView != null) {
            mAdView.didAppear();
        } else if (!mAdManagerAdLoader.isAdLoaded(mRichieAd)) {
            loadAd(mRichieAd);
        }
    }

    public void didDisappear() {
        mIsVisible = false;
        if (mAdView != null) {
            mAdView.didDisappear();
        }
    }

    public void dispose() {
        mIsDisposed = true;
        if (mAdView != null) {
            mAdView.dispose();
            removeView(mAdView);
            mAdView = null;
        } else {
            Log.warn("Ad view has not been created.");
        }
        // The loader is disposed even when no ad view was ever created.
        mAdManagerAdLoader.dispose();
    }

}
