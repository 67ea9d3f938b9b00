package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A tab with selected and unselected label views. mState's mBindArgs must hold an
 * ObservableField<String> and its mQuery an ObservableBoolean, because executeBindings casts both.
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
    public androidx.sqlite.db.SimpleSQLiteQuery mState;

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
     * Passing null shows no label and treats the tab as not selected.
     */
    public abstract void setState(@Nullable androidx.sqlite.db.SimpleSQLiteQuery State);
}
