/*
 * Links a table-of-contents ListView inside a DrawerLayout to a listener that receives the first
 * page of a tapped article. The drawer starts locked closed, so the user cannot swipe it open;
 * openDrawer opens it in code. This class registers itself for drawer callbacks: it unlocks the
 * drawer while open so it can be swiped shut, and locks it again once closed.
 */
package fi.selbenix.maggio.reader.view.toc;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import fi.selbenix.maggio.reader.model.Article;
import fi.selbenix.maggio.reader.model.Page;

import java.util.List;

public class TocViewManager implements DrawerLayout.DrawerListener {
    private final DrawerLayout mDrawerLayout;
    private final ListView mTocView;
    private final TocViewAdapter mTocViewAdapter;

    public interface Listener {
        void onTocItemClicked(Page page);
    }

    public TocViewManager(ListView viewGroup, DrawerLayout drawerLayout, final Listener ownerFragment) {
        mTocViewAdapter = new TocViewAdapter(LayoutInflater.from(viewGroup.getContext()));
        mTocView = viewGroup;
        mTocView.setAdapter(mTocViewAdapter);
        mTocView.setOnItemClickListener((parent, view, position, id) -> {
            // Reports the tapped article's first page, then closes the drawer.
            ownerFragment.onTocItemClicked(((Article) mTocViewAdapter.getItem(position)).getFirstPage());
            closeDrawer();
        });
        mDrawerLayout = drawerLayout;
        mDrawerLayout.addDrawerListener(this);
        setAllowSwipe(false);
    }

    private void setAllowSwipe(boolean allow) {
        if (allow) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean canDrawerOpen() {
        // True only after setTocList has supplied a non-empty list; the drawer state is not
        // checked.
        return mTocViewAdapter.getCount() > 0;
    }

    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(mTocView)) {
            mDrawerLayout.closeDrawer(mTocView, true);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mTocView);
    }

    public void onDrawerClosed(View view) {
        setAllowSwipe(false);
    }

    public void onDrawerOpened(View drawerView) {
        setAllowSwipe(true);
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Open the drawer with the TOC list. This will select the last entry whose first page is
     * not after the given page.
     * @param currentPageIndex zero-indexed. Will be converted to one-based for comparison to
     *                         indexOfFirstPage()
     **/
    public void openDrawer(int currentPageIndex) {
        // Scans backwards and selects the last entry in list order whose first page is at most
        // realIndex. Example: with articles starting at pages 1, 4 and 9 and currentPageIndex 5,
        // realIndex is 6, and the article at page 4 is selected.
        int realIndex = currentPageIndex + 1;
        for(int i = mTocViewAdapter.getCount() - 1; i >= 0; i--) {
            Article article = (Article) mTocViewAdapter.getItem(i);
            if (realIndex >= article.getIndexOfFirstPage()) {
                mTocView.setSelection(i);
                break;
            }
        }

        // Opens even when no entry matched or the list is empty, leaving the current selection
        // unchanged.
        if (!mDrawerLayout.isDrawerOpen(mTocView)) {
            mDrawerLayout.openDrawer(mTocView, true);
        }
    }

    public void setTocList(List<Article> tocArticles) {
        // Passing null empties the table, after which canDrawerOpen returns false.
        mTocViewAdapter.setTocArticles(tocArticles);
    }
}
