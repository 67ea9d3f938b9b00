/*
 * Declares the tab layout's views and a bindable state pair, together with static inflate helpers.
 * The subclass watches both observables in the pair, so flipping the flag or changing the label
 * updates the tab without calling setState again.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A tab with selected and unselected label views. mState holds the selected flag first and the
 * label second.
 */
public abstract class EditionTabBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout tab;
    @NonNull
    public final android.widget.TextView textSelected;
    @NonNull
    public final android.widget.TextView textUnselected;
    // variables
    @Bindable
    public kotlin.Pair<androidx.databinding.ObservableBoolean, androidx.databinding.ObservableField<java.lang.String>> mState;

    /**
     * Stores the frame and the two label views the subclass unpacked from the slot array.
     */
    public EditionTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout tab
        , android.widget.TextView textSelected
        , android.widget.TextView textUnselected
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tab = tab;
        this.textSelected = textSelected;
        this.textUnselected = textUnselected;
    }
    /**
     * The implementation re-registers its listeners on the new pair's observables during the next
     * binding pass. A null pair leaves both texts null and the flag false.
     */
    public abstract void setState(@Nullable kotlin.Pair<androidx.databinding.ObservableBoolean, androidx.databinding.ObservableField<java.lang.String>> State);

    @androidx.annotation.Nullable
    public kotlin.Pair<androidx.databinding.ObservableBoolean, androidx.databinding.ObservableField<java.lang.String>> getState() {
        // Returns the pair last set, or null before any set.
        return mState;
    }

    @androidx.annotation.NonNull
    public static EditionTabBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionTabBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Inflates the tab layout through DataBindingUtil. A non-null component of the wrong type
        // fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_tab, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
