/*
 * Shows one spread of an issue as a SpreadView inside the pages pager. The arguments carry the
 * spread index, presentation identifier, one-page flag and crossword flag. onAttach turns them
 * into the issue and spread models, and onCreateView builds a new view that is bound only if a
 * valid orientation is already known. setOrientation and setForceOnePageLayout can be called
 * before or after the view exists: they store the value and apply it to the view if there is one.
 * recycle releases the view and the model references.
 */
package fi.selbenix.maggio.reader.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.SpreadViewModel;
import fi.selbenix.maggio.reader.util.ImagePurpose;
import fi.selbenix.maggio.reader.view.SpreadView;
import fi.selbenix.maggio.reader.view.ZoomView;

public class SpreadFragment extends Fragment
{
    private static final String ARG_SPREAD_INDEX = "spread_index";
    private static final String ARG_IN_ONE_PAGE_PORTRAIT_MODE = "in_one_page_portrait_mode";
    private static final String ARG_ENABLE_CROSSWORDS = "enable_crosswords";

    public static SpreadFragment newInstance(int spreadIndex, String issuePresentationIdentifier, boolean enableCrossword)
    {
        SpreadFragment spreadFragment = new SpreadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SPREAD_INDEX, spreadIndex);
        bundle.putString("MaggioReaderIssuePresentationIdentifier", issuePresentationIdentifier);
        // Always starts false; setForceOnePageLayout writes the new value back into the arguments
        // so that a re-created fragment keeps it.
        bundle.putBoolean(ARG_IN_ONE_PAGE_PORTRAIT_MODE, false);
        bundle.putBoolean(ARG_ENABLE_CROSSWORDS, enableCrossword);
        spreadFragment.setArguments(bundle);
        return spreadFragment;
    }

    private IssueViewModel mIssue;
    private SpreadView mSpreadView;
    private SpreadViewModel mSpread;
    /**
     * Stays INVALID until setOrientation is called; getOrientation throws while it is INVALID.
     */
    private Orientation mOrientation = Orientation.INVALID;
    private ZoomView.ZoomViewListener mZoomViewListener;
    private boolean mInOnePagePortraitMode;
    private String mIssuePresentationIdentifier;

    private Orientation getOrientation()
    {
        if (mOrientation == Orientation.INVALID)
        {
            throw new IllegalStateException("Orientation must be valid");
        }
        return mOrientation;
    }

    public SpreadViewModel getSpread()
    {
        return mSpread;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // When the activity is finishing, mIssue and mSpread stay null, and onCreateView then
        // creates a view without binding any spread.
        if (activity.isFinishing())
        {
            return;
        }

        int spreadIndex = getArguments().getInt(ARG_SPREAD_INDEX);
        mIssuePresentationIdentifier = getArguments().getString("MaggioReaderIssuePresentationIdentifier");
        mInOnePagePortraitMode = getArguments().getBoolean(ARG_IN_ONE_PAGE_PORTRAIT_MODE);

        Maggio.IssuePresentationInfo issuePresentationInfo = Maggio.getInstance().getPresentationInfo(mIssuePresentationIdentifier);
        if (issuePresentationInfo == null)
        {
            Log.error("No presentation info.");
            activity.finish();
            return;
        }
        mIssue = issuePresentationInfo.getIssue();
        mSpread = mIssue.getSpread(spreadIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new SpreadView is built on every call; none is reused.
        mSpreadView = new SpreadView(getActivity(), ImagePurpose.FLAG_TARGET_PAGE, mIssuePresentationIdentifier, getArguments().getBoolean(ARG_ENABLE_CROSSWORDS));
        mSpreadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSpreadView.setForceOnePageLayout(mInOnePagePortraitMode);
        // Binding waits while the orientation is unknown; setOrientation binds the spread later,
        // when the view still has none.
        if (mSpread != null && mOrientation != null && mOrientation != Orientation.INVALID)
        {
            mSpreadView.set(mSpread, getOrientation(), true);
        }
        mSpreadView.setZoomViewListener(mZoomViewListener);
        return mSpreadView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Dummy entry so the saved state is never empty
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Afterwards mSpreadView is null, so setOrientation and setForceOnePageLayout only store their
     * values until a new view is created.
     */
    public void recycle()
    {
        if (mSpreadView != null)
        {
            mSpreadView.recycle();
            mSpreadView = null;
        }

        mIssue = null;
        mSpread = null;
    }

    public void setForceOnePageLayout(boolean forceOnePageLayout)
    {
        getArguments().putBoolean(ARG_IN_ONE_PAGE_PORTRAIT_MODE, forceOnePageLayout);
        mInOnePagePortraitMode = forceOnePageLayout;
        if (mSpreadView != null)
        {
            mSpreadView.setForceOnePageLayout(forceOnePageLayout);
        }
    }

    public void setOrientation(Orientation orientation)
    {
        mOrientation = orientation;
        // If the view has no spread bound, it gets mSpread as interactive; otherwise it keeps its
        // current spread and interactivity, and only the orientation changes.
        if (mSpreadView != null && mSpreadView.getSpread() == null)
        {
            // The view was created before a valid orientation was known, so bind the spread now.
            mSpreadView.set(mSpread, mOrientation, true);
        }
        else if (mSpreadView != null)
        {
            mSpreadView.set(mSpreadView.getSpread(), mOrientation, mSpreadView.isInteractive());
        }
    }

    /**
     * The listener reaches a view only in onCreateView, so a view that already exists keeps its
     * old listener.
     */
    public void setZoomViewListener(ZoomView.ZoomViewListener zoomViewListener)
    {
        mZoomViewListener = zoomViewListener;
    }
}
