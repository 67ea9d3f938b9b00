/*
 * Abstract binding for the archive filter layout: four buttons for day, month, year and paper,
 * plus one FilterDelegate.Data variable. Callers inflate it through the static methods, which have
 * DataBindingUtil create the concrete subclass, then pass data in through setData; getData returns
 * the stored value.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.issues.archive.FilterDelegate;

public abstract class IssuesArchiveFilterBinding extends ViewDataBinding {

    /**
     * Holds the current data variable; it stays null until a subclass stores a value, which is why
     * getData is marked nullable.
     */
    public FilterDelegate.Data mData;
    public final SnapButton buttonDay;
    public final SnapButton buttonMonth;
    public final SnapButton buttonPaper;
    public final SnapButton buttonYear;

    /**
     * The subclass finds the four buttons in the inflated tree and passes them in here; because
     * the fields are final, the same views stay bound for the life of the binding.
     */
    public IssuesArchiveFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, SnapButton buttonDay, SnapButton buttonMonth, SnapButton buttonPaper, SnapButton buttonYear) {
        super(_bindingComponent, _root, _localFieldCount);

        this.buttonDay = buttonDay;
        this.buttonMonth = buttonMonth;
        this.buttonPaper = buttonPaper;
        this.buttonYear = buttonYear;
    }

    public abstract void setData(FilterDelegate.Data data);

    @androidx.annotation.NonNull
    public static IssuesArchiveFilterBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component so callers without a custom one can use the
        // three-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesArchiveFilterBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_archive_filter, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public FilterDelegate.Data getData() {
        return mData;
    }
}
