package fi.selbenix.swiper;

import android.content.Context;
import android.view.View;

/**
 * Decides where ad pages go among the content pages of a swiper. Swiper indexes count the ad
 * pages; origin indexes count content pages only.
 */
public interface AdViewDisplayPolicy {
    boolean areAppearanceCallbacksDisabled();

    int getAdViewCount();

    View getAdViewForPage(int index, Context context);

    boolean isAdIndex(int index);

    void onWillReloadData(int pageCount);

    void onDidReloadData();

    void onPageAppeared(Swiper swiper, int index, boolean isAdIndex, boolean isFirstAppearance);

    void onPageDisappeared(Swiper swiper, int index, boolean isAdIndex);

    void onRemovedPage(View view, int index, boolean isAdIndex);

    int originIndex(int swiperIndex);

    int swiperIndex(int originIndex);
}
