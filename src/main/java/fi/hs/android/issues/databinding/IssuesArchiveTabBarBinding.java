/*
 * Abstract binding for the archive tab bar: three buttons (all, filtered, loaded), two divider
 * views and one TabBarData variable. The static inflate methods have DataBindingUtil create the
 * concrete subclass, which pushes the data's selection states and click listeners onto the
 * buttons; getData returns the current variable.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.issues.archive.TabBarData;

public abstract class IssuesArchiveTabBarBinding extends ViewDataBinding {

    /**
     * Current tab bar data; null until a subclass stores a value, hence the nullable getter.
     */
    public TabBarData mData;
    public final SnapButton buttonAll;
    public final SnapButton buttonFiltered;
    public final SnapButton buttonLoaded;
    public final View divider1;
    public final View divider2;

    /**
     * _localFieldCount is how many observable objects the subclass can watch; the tab bar subclass
     * passes 3, one for each button's selection state.
     */
    public IssuesArchiveTabBarBinding(Object _bindingComponent, View _root, int _localFieldCount, SnapButton buttonAll, SnapButton buttonFiltered, SnapButton buttonLoaded, View divider1, View divider2) {
        super(_bindingComponent, _root, _localFieldCount);

        this.buttonAll = buttonAll;
        this.buttonFiltered = buttonFiltered;
        this.buttonLoaded = buttonLoaded;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    public abstract void setData(TabBarData data);

    @androidx.annotation.NonNull
    public static IssuesArchiveTabBarBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesArchiveTabBarBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null argument of another type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_archive_tab_bar, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public TabBarData getData() {
        return mData;
    }
}
