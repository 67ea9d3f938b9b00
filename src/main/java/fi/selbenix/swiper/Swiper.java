package fi.selbenix.swiper;

import android.content.Context;
import android.view.View;

/**
 * Pages swiped one at a time. The data source gives the pages; the delegate hears which page is
 * shown and how far the reader has panned.
 */
public interface Swiper {
    interface DataSource {
        interface Listener {
            void onDataChanged();
        }

        void setListener(Listener listener);

        View getContentForPage(int index, Context context);

        void onDidRemovePage(View page, int index);

        int getPageCount();
    }

    interface Delegate {
        /** The pan from pageToLeft towards pageToRight, from 0 to 1. */
        void onPan(float horizontalPan, int pageToLeft, int pageToRight);

        void onPageDidAppear(int index);

        void onPageDidDisappear(int index);
    }

    void reloadData();

    int getPageCount();

    int getCurrentPageIndex();

    void setCurrentPageIndex(int index, boolean animated);

    void insertPage(int index);

    void removePage(int index);
}
