/*
 * Puts a pager that fills this frame behind the Swiper calls. Current-page reads and moves go to
 * the pager, while reload, insert and remove go to one adapter built from the data source and
 * delegate. The page count is read from the data source itself.
 */
package fi.selbenix.swiper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * A Swiper shown as a view: a pager whose pages come from the data source.
 */
@SuppressLint("ViewConstructor")
public class SwiperView extends FrameLayout implements Swiper {
    private final SwiperViewPager mViewPager;
    private final SwiperPagerAdapter mAdapter;
    private final DataSource mDataSource;

    public SwiperView(Context context, DataSource dataSource, Delegate delegate) {
        super(context);
        mDataSource = dataSource;
        mViewPager = new SwiperViewPager(context);
        // The pager is built in code, so it gets a generated id that differs from those of other
        // views.
        mViewPager.setId(generateViewId());
        mAdapter = new SwiperPagerAdapter(dataSource, delegate);
        mViewPager.setAdapter(mAdapter);
        // The adapter that serves the pages is also registered to hear the pager's page changes.
        mViewPager.addOnPageChangeListener(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void reloadData() {
        mAdapter.reloadData();
    }

    @Override
    public int getPageCount() {
        return mDataSource.getPageCount();
    }

    @Override
    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPageIndex(int index, boolean animated) {
        mViewPager.setCurrentItem(index, animated);
    }

    @Override
    public void insertPage(int index) {
        mAdapter.insertPage(index);
    }

    @Override
    public void removePage(int index) {
        mAdapter.removePage(index);
    }
}
