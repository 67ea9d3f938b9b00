/*
 * Abstract binding base for the personal_checked_item_view layout, exposing its root
 * PersonalItemImageViewWithCheckMark and a CheckedImageViewData variable. All four static inflate
 * overloads end in DataBindingUtil.inflate with this layout. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent, and overloads without a parent inflate
 * detached. The concrete subclass implements setData and passes the data on to an included
 * checked-image binding during its binding pass.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;

import fi.hs.android.personal.interest.PersonalItemImageViewWithCheckMark;

public abstract class PersonalCheckedItemViewBinding extends ViewDataBinding {
	
    @NonNull
    public final PersonalItemImageViewWithCheckMark personalCheckedItemView;
    /**
     * Holds the last value given to setData, which getData returns and the subclass reads in
     * executeBindings; it stays null until setData is called.
     */
    public CheckedImageViewData mData;

    /**
     * _localFieldCount is the number of child objects the subclass observes for changes; the
     * concrete class passes 0.
     */
    public PersonalCheckedItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PersonalItemImageViewWithCheckMark personalCheckedItemView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalCheckedItemView = personalCheckedItemView;
    }

    /**
     * The implementation stores the value, marks it dirty and schedules a rebind, so views update
     * on the next binding pass rather than immediately.
     */
    public abstract void setData(@Nullable CheckedImageViewData data);

    @androidx.annotation.NonNull
    public static PersonalCheckedItemViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one has been set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component is cast to DataBindingComponent, so a non-null argument of any other type
        // fails here with ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_checked_item_view, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the view is inflated detached, and no parent
        // layout params are applied.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_checked_item_view, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public CheckedImageViewData getData() {
        return mData;
    }
}
