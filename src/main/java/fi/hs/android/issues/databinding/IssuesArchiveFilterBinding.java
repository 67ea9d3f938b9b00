package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.issues.archive.FilterDelegate;

/**
 * Base binding for the archive filter bar. It holds four SnapButtons (day, month, year, paper) and
 * the FilterDelegate.Data they display.
 */
public abstract class IssuesArchiveFilterBinding extends ViewDataBinding {

    public FilterDelegate.Data mData;
    public final SnapButton buttonDay;
    public final SnapButton buttonMonth;
    public final SnapButton buttonPaper;
    public final SnapButton buttonYear;

    public IssuesArchiveFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, SnapButton buttonDay, SnapButton buttonMonth, SnapButton buttonPaper, SnapButton buttonYear) {
        super(_bindingComponent, _root, _localFieldCount);

        this.buttonDay = buttonDay;
        this.buttonMonth = buttonMonth;
        this.buttonPaper = buttonPaper;
        this.buttonYear = buttonYear;
    }

    public abstract void setData(FilterDelegate.Data data);
}
