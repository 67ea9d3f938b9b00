/*
 * Shows the pages of one issue in a swipeable pager. onCreate looks up the issue through the
 * presentation identifier argument and picks the starting page from the last index saved for that
 * issue's GUID. onCreateView inflates the layout once and wraps the SpreadPager in a
 * PagesPagerAdapter. Until that adapter exists, setCurrentPage and getCurrentPage work on
 * mPendingCurrentPage, and afterwards they go to the adapter. The root view, pager and adapter are
 * kept across onDestroyView and onCreateView, with the current page copied back into the pending
 * field whenever the view is torn down.
 */
package fi.selbenix.maggio.reader.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.R;
import fi.selbenix.maggio.reader.IssueReadingActivity;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.PageViewModel;
import fi.selbenix.maggio.reader.rendering.RuleEngine;
import fi.selbenix.maggio.reader.view.SpreadPager;

public class PagesFragment extends Fragment
{
    /**
     * Puts the identifier and the crossword flag into the arguments so they survive re-creation of
     * the fragment; onCreate and onCreateView read them back under the same keys.
     */
    public static PagesFragment newInstance(String issuePresentationIdentifier, boolean enableCrosswords)
    {
        PagesFragment pagesFragment = new PagesFragment();
        Bundle args = new Bundle();
        args.putString("MaggioReaderIssuePresentationIdentifier", issuePresentationIdentifier);
        args.putBoolean(ENABLE_CROSSWORDS, enableCrosswords);
        pagesFragment.setArguments(args);
        return pagesFragment;
    }

    /**
     * Receives the thumbnail-grid button view when it is clicked.
     */
    public interface GridButtonListener
    {
        void onShowGridToc(View button);
    }

    public static final int NAVIGATION_BAR_THICKNESS = 60;
    public static final String ENABLE_CROSSWORDS = "enable_crosswords";

    /**
     * Set only in onCreate; it stays null if the activity was finishing or no presentation info
     * was found, and orientationForIssue throws in that case.
     */
    private IssueViewModel mIssue;
    private RuleEngine mRuleEngine;
    /**
     * Page to show once the adapter exists; it is cleared after being applied and refilled in
     * onDestroyView.
     */
    private PageViewModel mPendingCurrentPage;
    private View mRootView;
    private SpreadPager mSpreadPager;
    private PagesPagerAdapter mPagesPagerAdapter;
    private SharedPreferences mPrefs;
    private GridButtonListener mGridButtonListener;

    /**
     * Computes the orientation from the default display, the current configuration and the issue,
     * using the adapter's static helper; it requires onCreate to have set mIssue.
     */
    private Orientation orientationForIssue()
    {
        if (mIssue == null)
        {
            throw new IllegalStateException("Must have issue");
        }
        return PagesPagerAdapter.orientationForIssue(this.getActivity().getWindowManager().getDefaultDisplay(), this.getActivity().getResources().getConfiguration(), mIssue);
    }

    /**
     * Does nothing before onCreateView has built the adapter.
     */
    private void updateOrientation()
    {
        if (mPagesPagerAdapter != null)
        {
            mPagesPagerAdapter.onOrientationChange(orientationForIssue());
        }
    }

    public PageViewModel getCurrentPage()
    {
        PageViewModel currentPage;
        if (mPagesPagerAdapter != null)
        {
            currentPage = mPagesPagerAdapter.getCurrentPage();
        }
        else
        {
            // Before the adapter exists this can be null, for example if onCreate returned early.
            currentPage = mPendingCurrentPage;
        }
        return currentPage;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.info("onConfigurationChanged currentOrientation " + getResources().getConfiguration().orientation);
        updateOrientation();
        updateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the activity is finishing, every field stays null; the other methods guard against
        // that with null checks.
        if (this.getActivity().isFinishing())
        {
            return;
        }

        String issuePresentationIdentifier = getArguments().getString("MaggioReaderIssuePresentationIdentifier");
        Maggio.IssuePresentationInfo issuePresentationInfo = Maggio.getInstance().getPresentationInfo(issuePresentationIdentifier);
        if (issuePresentationInfo == null)
        {
            Log.error("No presentation info.");
            this.getActivity().finish();
            return;
        }
        mIssue = issuePresentationInfo.getIssue();
        mRuleEngine = Maggio.getInstance().getRuleEngine();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // Clamps the saved index to the last page, so a saved 40 with 32 pages gives 31; when
        // nothing is saved, the index is 0.
        int pageIndex = Math.min(mIssue.pageCount() - 1, mPrefs.getInt("lastPageIndex." + mIssue.getGuid(), 0));
        mPendingCurrentPage = mIssue.getPage(pageIndex);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        if (this.getActivity().isFinishing())
        {
            return null;
        }

        // Inflation and adapter setup run only the first time; later calls reuse the retained root
        // view and only refresh the orientation.
        if (mRootView == null)
        {
            // Inflated without a parent; onDestroyView detaches it from its old parent so that it
            // can be attached again here.
            mRootView = inflater.inflate(R.layout.fragment_pages, null);
            // mSpreadPager instance is retained between onDestroyView/onCreateView
            if (mSpreadPager == null)
            {
                mSpreadPager = (SpreadPager)mRootView.findViewById(R.id.maggioReaderSpreadsPager);
                mSpreadPager.setPageMargin(50);
                mSpreadPager.setOffscreenPageLimit(1);
            }
            if (IssueReadingActivity.DEBUG_COLOR_VIEWS)
            {
                mSpreadPager.setBackgroundColor(Color.BLUE);
            }
            if (mPagesPagerAdapter == null)
            {
                // The callback hides the soft keyboard from whatever view has focus, and does
                // nothing once the fragment is detached from its activity.
                mPagesPagerAdapter = new PagesPagerAdapter(this.getActivity(), this.getChildFragmentManager(), mRuleEngine, getArguments().getString("MaggioReaderIssuePresentationIdentifier"), mIssue, mSpreadPager, () ->
                {
                    if (getActivity() != null)
                    {
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus != null)
                        {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                            {
                                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                }, getArguments().getBoolean(ENABLE_CROSSWORDS));
            }
            // The adapter gets its orientation before the pending page is applied; clearing the
            // pending page afterwards makes later reads go to the adapter.
            updateOrientation();
            if (mPendingCurrentPage != null)
            {
                mPagesPagerAdapter.setCurrentPage(mPendingCurrentPage, null);
                mPendingCurrentPage = null;
            }
            // The listener field is read at click time, so setGridButtonListener may be called
            // before or after the view exists.
            mRootView.findViewById(R.id.show_thumbnail_grid_button).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    if (mGridButtonListener != null)
                    {
                        mGridButtonListener.onShowGridToc(v);
                    }
                }
            });
        }
        else
        {
            updateOrientation();
            updateLayout();
        }
        return mRootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // onStop also calls the adapter's onDestroy when the activity is finishing.
        if (mPagesPagerAdapter != null)
        {
            mPagesPagerAdapter.onDestroy();
        }
    }

    @Override
    public void onDestroyView()
    {
        if (mPagesPagerAdapter != null)
        {
            // Saves the page so that getCurrentPage and the next onCreateView go on from the same
            // place.
            mPendingCurrentPage = mPagesPagerAdapter.getCurrentPage();
            mPagesPagerAdapter.viewRemovedFromWindow();
        }
        if (mRootView != null)
        {
            // The retained root view must leave its old parent, because adding a view that still
            // has a parent throws an IllegalStateException.
            ViewParent rootParent = mRootView.getParent();
            if (rootParent instanceof ViewGroup)
            {
                ((ViewGroup)rootParent).removeView(mRootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Nothing is stored if onCreate returned early or the view was never created.
        if (mPagesPagerAdapter == null || mPrefs == null || mIssue == null)
        {
            return;
        }
        PageViewModel currentPage = mPagesPagerAdapter.getCurrentPage();
        int pageIndex = currentPage.getIndexInIssue();
        // Uses the same per-GUID key that onCreate reads; apply writes the change asynchronously.
        mPrefs.edit().putInt("lastPageIndex." + mIssue.getGuid(), pageIndex).apply();
    }

    @Override
    public void onStart()
    {
        // Orientation is refreshed before super.onStart, so the adapter already has the current
        // orientation when onAppear runs.
        updateOrientation();
        updateLayout();

        super.onStart();

        if (mRuleEngine != null)
        {
            // The rule engine is switched to pages mode every time this fragment starts.
            mRuleEngine.setViewMode(RuleEngine.ViewMode.PAGES);
        }
        if (mPagesPagerAdapter != null)
        {
            mPagesPagerAdapter.onAppear();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (mPagesPagerAdapter != null)
        {
            mPagesPagerAdapter.onStop();
            // When the activity is going away, the adapter is released here as well, not only in
            // onDestroy.
            if (this.getActivity().isFinishing())
            {
                mPagesPagerAdapter.onDestroy();
            }
        }
    }

    /**
     * The direction reaches the adapter only; when the page is just stored as pending, it is
     * dropped.
     */
    public void setCurrentPage(PageViewModel page, String direction)
    {
        if (mPagesPagerAdapter != null)
        {
            mPagesPagerAdapter.setCurrentPage(page, direction);
        }
        else
        {
            mPendingCurrentPage = page;
        }
    }

    public void setGridButtonListener(final GridButtonListener gridButtonListener)
    {
        this.mGridButtonListener = gridButtonListener;
    }

    /**
     * Has no body, so the calls to it from onConfigurationChanged, onCreateView and onStart have
     * no effect.
     */
    private void updateLayout()
    {
    }

}
