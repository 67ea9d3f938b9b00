/*
 * Shows an issue's spreads as a scrollable grid of thumbnails, leaving out slot-ad spreads, and
 * reports page taps and the pages on screen. onCreate looks up the issue from the presentation
 * identifier in the arguments, builds the list of viewable spreads and picks a starting spread
 * from the page index in the arguments. onCreateView builds the grid, scrolls to that spread and
 * draws it as selected. After the first layout, and each time scrolling comes to rest, the pages
 * of the visible spreads go to the rule engine, and the first visible spread's first page index is
 * written back into the arguments. Orientation and cell size are recomputed whenever the
 * configuration changes.
 */
package fi.selbenix.maggio.reader.fragments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.R;
import fi.selbenix.maggio.reader.IssueReadingActivity;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.bookmarks.BookmarksGateway;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.PageViewModel;
import fi.selbenix.maggio.reader.model.view.SpreadViewModel;
import fi.selbenix.maggio.reader.rendering.RuleEngine;
import fi.selbenix.maggio.reader.util.ImagePurpose;
import fi.selbenix.maggio.reader.view.PageView;
import fi.selbenix.maggio.reader.view.SpreadView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThumbnailGridFragment extends Fragment {
    /**
     * Argument key for a page index in the issue. onCreate reads it, and visibleSpreadsChanged
     * rewrites it with the same literal, so a fragment rebuilt from these arguments opens at the
     * last spread that was on screen.
     */
    public static final String KEY_PAGE_INDEX = "currentPageIndex";
    private BookmarksGateway mBookmarksGateway;
    /**
     * The spread the grid scrolls to when it is built. Later it follows the first visible spread.
     */
    private SpreadViewModel mCurrentSpread;
    private int mGetViewCount;
    private GridView mGridView;
    /**
     * The spread drawn as selected. Only onCreate sets it, so the highlight stays put while the
     * user scrolls.
     */
    private SpreadViewModel mInitialSpread;
    private IssueViewModel mIssue;
    /**
     * Pixel size of each grid cell, set by updateOrientation for the current orientation.
     */
    private Size mItemSize;
    private Listener mListener;
    private Orientation mOrientation;
    private RuleEngine mRuleEngine;
    /**
     * Stays 0 when the arguments carry no selection colour.
     */
    private int mSelectionColor;
    /**
     * The issue's spreads in order, minus slot-ad spreads. Adapter positions index into this list,
     * so a position is not the spread's index in the issue.
     */
    private List<SpreadViewModel> mViewableSpreads;

    /**
     * Callbacks to the host. Both are read when the event happens, so the listener may be set or
     * changed at any time.
     */
    public interface Listener {
        void onToggleToc(View view);

        void thumbnailGridFragmentOnTap(ThumbnailGridFragment thumbnailGridFragment, PageViewModel pageViewModel);
    }

    private Orientation getOrientation() {
        return this.mOrientation;
    }

    /**
     * A fragment with no activity counts as not finishing.
     */
    private boolean isActivityFinishing() {
        return getActivity() != null && getActivity().isFinishing();
    }

    /**
     * GridView reports INVALID_POSITION (-1) before any child is laid out, so the bounds check
     * skips that case. For example, if positions 2 to 4 hold two-page spreads, six page indexes
     * are collected in grid order.
     */
    private void visibleSpreadsChanged() {
        int firstVisiblePosition = this.mGridView.getFirstVisiblePosition();
        int lastVisiblePosition = this.mGridView.getLastVisiblePosition();
        if (firstVisiblePosition >= 0 && firstVisiblePosition < this.mViewableSpreads.size() && lastVisiblePosition < this.mViewableSpreads.size() && lastVisiblePosition >= 0 && lastVisiblePosition - firstVisiblePosition >= 0) {
            ArrayList visiblePageIndexes = new ArrayList();
            int position = firstVisiblePosition;
            while (position <= lastVisiblePosition) {
                Iterator<PageViewModel> it = this.mViewableSpreads.get(position).getPages().iterator();
                while (it.hasNext()) {
                    visiblePageIndexes.add(Integer.valueOf(it.next().getIndexInIssue()));
                }
                position++;
            }
            int[] pageIndexes = new int[visiblePageIndexes.size()];
            for (int i = 0; i < visiblePageIndexes.size(); i++) {
                pageIndexes[i] = ((Integer) visiblePageIndexes.get(i)).intValue();
            }
            // The rule engine gets page indexes within the whole issue, not grid positions.
            this.mRuleEngine.setVisiblePages(pageIndexes);
            SpreadViewModel spreadViewModel = this.mViewableSpreads.get(firstVisiblePosition);
            this.mCurrentSpread = spreadViewModel;
            getArguments().putInt("currentPageIndex", spreadViewModel.getFirstPage().getIndexInIssue());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateOrientation();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isActivityFinishing()) {
            return;
        }
        // Identifier of the presentation registered with Maggio. It selects the issue this grid
        // shows.
        String presentationIdentifier = getArguments().getString("MaggioReaderIssuePresentationIdentifier");
        if (getArguments().containsKey("MaggioSpreadSelectionColor")) {
            this.mSelectionColor = getArguments().getInt("MaggioSpreadSelectionColor");
        }
        Maggio.IssuePresentationInfo presentationInfo = Maggio.getInstance().getPresentationInfo(presentationIdentifier);
        // Without presentation info there is no issue to show, so the hosting activity is closed.
        if (presentationInfo == null) {
            Log.error("No presentation info.");
            getActivity().finish();
            return;
        }
        this.mIssue = presentationInfo.getIssue();
        this.mViewableSpreads = new ArrayList();
        Iterator<SpreadViewModel> it = java.util.Arrays.asList(this.mIssue.getSpreads()).iterator();
        while (it.hasNext()) {
            SpreadViewModel spread = it.next();
            // Slot-ad spreads never become grid cells, so a page inside one cannot be tapped here.
            if (!spread.isSlotAdSpread()) {
                this.mViewableSpreads.add(spread);
            }
        }
        // Walk back from the current page to the nearest spread without ads.
        int i = getArguments().getInt("currentPageIndex");
        // Only the spread's first and last pages are checked for an ad ID. For example, if page 7
        // sits on an ad spread, page 6 is tried next, and so on. If nothing qualifies before the
        // index drops below 0, the spread of page 0 is kept. A missing argument reads as 0.
        while (true) {
            if (i < 0) {
                break;
            }
            SpreadViewModel spread = this.mIssue.getPage(i).getSpread();
            this.mCurrentSpread = spread;
            this.mInitialSpread = spread;
            PageViewModel firstPage = spread.getFirstPage();
            PageViewModel lastPage = this.mCurrentSpread.getLastPage();
            if (firstPage.getAdID() == null && lastPage.getAdID() == null) {
                break;
            } else {
                i--;
            }
        }
        // Used by visibleSpreadsChanged and onStart.
        this.mRuleEngine = Maggio.getInstance().getRuleEngine();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (isActivityFinishing()) {
            return null;
        }
        // Runs before the adapter exists, because getView reads the orientation and mItemSize.
        updateOrientation();
        View rootView = layoutInflater.inflate(R.layout.thumbnail_grid_fragment, viewGroup, false);
        ((TextView) rootView.findViewById(R.id.thumbnail_grid_toolbar_title)).setText(this.mIssue.getTitle());
        ImageButton imageButton = (ImageButton) rootView.findViewById(R.id.thumbnail_grid_toc_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener listener = ThumbnailGridFragment.this.mListener;
                if (listener != null) {
                    listener.onToggleToc(view);
                }
            }
        });
        // Hides the contents button when the issue has no articles for the table
        // of contents.
        if (this.mIssue.getArticlesForToc().isEmpty()) {
            imageButton.setVisibility(View.GONE);
        }
        this.mGridView = (GridView) rootView.findViewById(R.id.thumbnail_grid_view);
        // The column count is fixed. Orientation only changes the cell size from mItemSize.
        this.mGridView.setNumColumns(Issue.GRID_PORTRAIT_COLUMNS);
        // Columns widen to fill the row.
        this.mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.mGridView.setVerticalSpacing(Issue.GRID_CELL_SPACING);
        if (IssueReadingActivity.DEBUG_COLOR_VIEWS) {
            this.mGridView.setBackgroundColor(-1996554104);
        } else {
            this.mGridView.setBackgroundColor(Color.BLACK);
        }
        this.mGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ThumbnailGridFragment.this.mViewableSpreads.size();
            }

            @Override
            public Object getItem(int position) {
                return ThumbnailGridFragment.this.mViewableSpreads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View recycledView, ViewGroup parent) {
                SpreadViewModel spreadViewModel = ThumbnailGridFragment.this.mViewableSpreads.get(position);
                SpreadView spreadView = new SpreadView(ThumbnailGridFragment.this.getActivity(), ImagePurpose.FLAG_TARGET_GRID, ThumbnailGridFragment.this.mSelectionColor, ThumbnailGridFragment.this.mBookmarksGateway, null, false);
                spreadView.setLayoutParams(new AbsListView.LayoutParams((int) ThumbnailGridFragment.this.mItemSize.width, (int) ThumbnailGridFragment.this.mItemSize.height));
                Orientation orientation = ThumbnailGridFragment.this.getOrientation();
                if (spreadViewModel.getShouldUseLandscapeLayoutForThumbnails()) {
                    orientation = Orientation.LANDSCAPE;
                }
                spreadView.setForceOnePageLayout(false);
                spreadView.set(spreadViewModel, orientation, false);
                // Every page of a spread gets its own tap handler, so either page of a two-page
                // spread can be chosen.
                for (PageView pageView : spreadView.getPageViews()) {
                    pageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View tappedView) {
                            Log.info("Tapped on pageView " + tappedView);
                            if ((tappedView instanceof PageView) && ThumbnailGridFragment.this.mListener != null) {
                                ThumbnailGridFragment.this.mListener.thumbnailGridFragmentOnTap(ThumbnailGridFragment.this, ((PageView) tappedView).getPage());
                            }
                        }
                    });
                }
                // Spreads are compared by their index in the issue, so only the starting spread is
                // highlighted.
                spreadView.setSelected(spreadViewModel.getIndexInIssue() == ThumbnailGridFragment.this.mInitialSpread.getIndexInIssue());
                return spreadView;
            }
        });
        this.mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Visible pages are reported once scrolling settles rather than on every scroll
                // step.
                if (scrollState == SCROLL_STATE_IDLE) {
                    ThumbnailGridFragment.this.visibleSpreadsChanged();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // One-shot listener that reports the visible pages after the first layout and then removes
        // itself. After that, only idle scroll states trigger reports.
        this.mGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ThumbnailGridFragment.this.visibleSpreadsChanged();
                ThumbnailGridFragment.this.mGridView.removeOnLayoutChangeListener(this);
            }
        });
        // indexOf gives -1 when the starting spread is not in the grid, and then no scroll
        // happens. In touch mode the grid jumps straight to the spread; otherwise it scrolls
        // smoothly, leaving the cell spacing as a gap above it.
        if (this.mCurrentSpread != null) {
            int spreadPosition = this.mViewableSpreads.indexOf(this.mCurrentSpread);
            if (spreadPosition != -1) {
                if (this.mGridView.isInTouchMode()) {
                    this.mGridView.setSelection(spreadPosition);
                } else {
                    this.mGridView.smoothScrollToPositionFromTop(spreadPosition, Issue.GRID_CELL_SPACING, 0);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        RuleEngine ruleEngine = this.mRuleEngine;
        if (ruleEngine != null) {
            // Called each time the fragment starts, so the rule engine is back in grid mode after
            // returning from another view.
            ruleEngine.setViewMode(RuleEngine.ViewMode.TOC_GRID);
        }
    }

    public void setBookmarksGateway(BookmarksGateway bookmarksGateway) {
        this.mBookmarksGateway = bookmarksGateway;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Needs mIssue and an attached activity. Cells already built keep their old size; the new
     * mItemSize applies to cells built afterwards.
     */
    public void updateOrientation() {
        Orientation orientationForIssue = PagesPagerAdapter.orientationForIssue(getActivity().getWindowManager().getDefaultDisplay(), getActivity().getResources().getConfiguration(), this.mIssue);
        this.mOrientation = orientationForIssue;
        this.mItemSize = this.mIssue.sizeOfGridThumbnailInOrientation(orientationForIssue);
    }
}
