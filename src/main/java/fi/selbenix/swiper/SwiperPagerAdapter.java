/*
 * Adapts a Swiper data source to a ViewPager by tracking each created page as an Item that pairs
 * its view with its current index. insertPage, removePage and reloadData rewrite those stored
 * indexes and then call notifyDataSetChanged, so the pager's getItemPosition calls move, keep or
 * drop each page without rebuilding the rest. setPrimaryItem turns changes of the current page
 * into disappear and appear calls on the delegate. The insert/remove flag keeps those calls quiet
 * while pages are being shifted.
 */
package fi.selbenix.swiper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fi.selbenix.common.Log;

import java.util.HashSet;

public class SwiperPagerAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener, Swiper.DataSource.Listener {

    // private
    private HashSet<Item> mItems = new HashSet<Item>();
    private final Swiper.DataSource mDataSource;
    private final Swiper.Delegate mDelegate;

    /**
     * Stays -1 until the pager first sets a primary item; a negative value means there is no
     * current page to report as disappearing.
     */
    private int mCurrentPageIndex = -1;
    /**
     * True while insertPage or removePage refreshes the pager, so setPrimaryItem calls made during
     * that refresh fire no appearance callbacks.
     */
    private boolean mIsInsertingOrRemovingPages = false;

    public SwiperPagerAdapter(Swiper.DataSource dataSource, Swiper.Delegate delegate) {
        mDataSource = dataSource;
        mDelegate = delegate;
        // Registers this adapter so that data source changes reach onDataChanged.
        mDataSource.setListener(this);
    }

    @Override
    public void destroyItem(ViewGroup containerView, int index, Object object) {
        if (object instanceof Item) {
            Item item = (Item) object;
            containerView.removeView(item.view);
            Log.debug("destroyItem: " + item);
            mDataSource.onDidRemovePage(item.view, index);
            mItems.remove(item);
        }
    }

    @Override
    public int getCount() {
        Log.verbose("");
        return mDataSource.getPageCount();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Item) {
            Item item = (Item) object;
            Log.debug("object: " + item);
            // Returns the index written by insertPage, removePage or reloadData; POSITION_NONE
            // makes the pager destroy the page.
            return item.index;
        }
        throw new IllegalStateException();
    }

    public void insertPage(int index) {
        for (Item item : mItems) {
            Log.debug("insertPage before: " + item);
            // Example: pages at indexes 0, 1, 2 with an insert at 1 become 0, 2, 3, which leaves
            // slot 1 for the new page.
            if (item.index >= index) {
                item.index = item.index + 1;
            }
            Log.debug("insertPage after: " + item);
        }

        mIsInsertingOrRemovingPages = true;
        notifyDataSetChanged();
        mIsInsertingOrRemovingPages = false;
    }

    @Override
    public Object instantiateItem(ViewGroup containerView, int index) {
        View content = mDataSource.getContentForPage(index, containerView.getContext());
        containerView.addView(content);
        Item item = new Item();
        item.view = content;
        item.index = index;
        mItems.add(item);
        Log.debug("instantiateItem: " + item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof Item) {
            Item item = (Item) object;
            Log.verbose("view = " + view + ", item = " + item);
            // A page marked POSITION_NONE no longer matches its view, even before the pager
            // destroys it.
            return view == item.view && item.index != PagerAdapter.POSITION_NONE;
        }
        throw new IllegalStateException();
    }

    // ViewPager.OnPageChangeListener
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Reports the fraction scrolled from page position toward position + 1.
        mDelegate.onPan(positionOffset, position, position + 1);
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    // Swiper.DataSource.Listener
    @Override
    public void onDataChanged() {
        // Unlike insertPage and removePage, this shifts no stored indexes.
        notifyDataSetChanged();
    }

    public void reloadData() {
        for (Item item : mItems) {
            // Marking every page POSITION_NONE makes the pager discard and recreate all of them on
            // the refresh below.
            item.index = PagerAdapter.POSITION_NONE;
        }
        if (mCurrentPageIndex >= 0) {
            postOnPageDidDisappear(mCurrentPageIndex);
        }
        notifyDataSetChanged();
        if (mCurrentPageIndex >= 0) {
            postOnPageDidAppear(mCurrentPageIndex);
        }
    }

    public void removePage(int index) {
        for (Item item : mItems) {
            Log.debug("removePage before: " + item);
            // Example: pages at indexes 0, 1, 2 with index 1 removed become 0, NONE and 1.
            if (item.index == index) {
                item.index = PagerAdapter.POSITION_NONE;
            } else if (item.index > index) {
                item.index = item.index - 1;
            }
            Log.debug("removePage after: " + item);
        }
        boolean isCurrentItem = (index == mCurrentPageIndex);
        mIsInsertingOrRemovingPages = true;
        if (isCurrentItem) {
            postOnPageDidDisappear(mCurrentPageIndex);
        }
        notifyDataSetChanged();
        if (isCurrentItem) {
            // Reads mCurrentPageIndex again, because setPrimaryItem may have changed it during the
            // refresh.
            postOnPageDidAppear(mCurrentPageIndex);
        }
        mIsInsertingOrRemovingPages = false;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        int oldPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = position;
        Log.debug("setPrimaryItem: " + position);
        // Callbacks fire only for a real change of page outside an insert or remove refresh.
        if (!mIsInsertingOrRemovingPages && oldPageIndex != position) {
            if (oldPageIndex >= 0) { postOnPageDidDisappear(oldPageIndex); }
            postOnPageDidAppear(position);
        }
    }

    // private
    private void postOnPageDidAppear(final int pageIndex) {
        // No appear callback is sent while the data source has no pages.
        if (getCount() > 0) {
            mDelegate.onPageDidAppear(pageIndex);
        }
    }

    private void postOnPageDidDisappear(final int pageIndex) {
        mDelegate.onPageDidDisappear(pageIndex);
    }

    // types
    public static class Item {
        public View view;
        public int index;

        private Item() {}

        @Override
        public String toString() {
            return "Item{" + "view=" + view + ", index=" + index + '}';
        }
    }
}
