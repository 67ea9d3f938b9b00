/*
 * Ties the table-of-contents ListView to the DrawerLayout that holds it. The constructor creates
 * the adapter and a click handler that reports the tapped entry's position to the Listener and
 * then closes the drawer. The drawer starts locked closed so it can't be swiped open. The
 * DrawerListener callbacks unlock swiping while it is open and lock it again on close. openDrawer
 * scrolls to the entry for the current page before opening.
 */
package fi.selbenix.books;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

class TocViewManager implements DrawerLayout.DrawerListener {
    private final TocViewAdapter mTocViewAdapter;
    private final ListView mTocView;
    private final DrawerLayout mDrawerLayout;

    public TocViewManager(ListView tocView, DrawerLayout drawerLayout, final Listener listener) {
        mTocViewAdapter = new TocViewAdapter(LayoutInflater.from(tocView.getContext()));
        mTocView = tocView;

        tocView.setAdapter(mTocViewAdapter);
        tocView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TocViewEntry item = (TocViewEntry) mTocViewAdapter.getItem(position);
                listener.onTocItemClicked(item.getPositionMarker());
                closeDrawer();
            }
        });

        mDrawerLayout = drawerLayout;
        // Locked closed from the start, so users can't swipe the drawer open; DrawerLayout still
        // honours openDrawer from code while locked.
        setAllowSwipe(false);
    }

    private void setAllowSwipe(boolean allowSwipe) {
        if (allowSwipe) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean canDrawerOpen() {
        // True only once a non-empty entry list has been set.
        return (mTocViewAdapter.getCount() > 0);
    }

    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(mTocView)) {
            mDrawerLayout.closeDrawer(mTocView, true);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mTocView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setAllowSwipe(false);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setAllowSwipe(true);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void openDrawer(int pageIndex) {
        // pageIndex counts from 0 while TOC page numbers count from 1.
        int pageNumber = pageIndex + 1;

        // Scroll TOC to the closest position before or equal to the current page number
        for (int index = mTocViewAdapter.getCount() - 1; index >= 0; index--) {
            TocViewEntry item = (TocViewEntry) mTocViewAdapter.getItem(index);

            // Scanning backward, the first entry whose page number is at or below the current page
            // wins; e.g. entries on pages 1, 5 and 12 with pageIndex 6 (page 7) select index 1.
            // Entries without a number are skipped, and if none qualifies the selection stays as
            // it was.
            if (item.getPageNumber() != null && pageNumber >= item.getPageNumber()) {
                mTocView.setSelection(index);
                break;
            }
        }

        if (!mDrawerLayout.isDrawerOpen(mTocView)) {
            mDrawerLayout.openDrawer(mTocView, true);
        }
    }

    public void setTocList(List<TocViewEntry> tocEntries) {
        mTocViewAdapter.setTocEntries(tocEntries);
    }

    public void updateViews(Theme theme) {
        mTocView.setBackgroundColor(theme.getPageColor());
        mTocViewAdapter.setTheme(theme);
    }

    public interface Listener {
        void onTocItemClicked(PositionMarker positionMarker);
    }
}
