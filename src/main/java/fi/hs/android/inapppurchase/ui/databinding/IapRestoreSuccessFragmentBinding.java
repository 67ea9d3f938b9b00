/*
 * Holds the view binding for the restore-success layout: the bound RestoreSuccessUi sits in mData,
 * and the go-home button and details text are exposed as fields. A subclass supplies setData and
 * the binding logic. The static inflate methods create an instance by inflating
 * iap_restore_success_fragment through DataBindingUtil.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.inapppurchase.ui.RestoreSuccessUi;

public abstract class IapRestoreSuccessFragmentBinding extends ViewDataBinding {

    // variables
    @Bindable
    public RestoreSuccessUi mData;
    @NonNull
    public final com.fenravo.snap.button.SnapButton goToHomeButton;
    @NonNull
    public final android.widget.TextView moreDetailsTxt;

    public IapRestoreSuccessFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.fenravo.snap.button.SnapButton goToHomeButton
        , android.widget.TextView moreDetailsTxt
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goToHomeButton = goToHomeButton;
        this.moreDetailsTxt = moreDetailsTxt;
    }
    public abstract void setData(@Nullable RestoreSuccessUi Data);

    public RestoreSuccessUi getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static IapRestoreSuccessFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the second overload takes a component explicitly.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IapRestoreSuccessFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be null or a DataBindingComponent, otherwise the cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.inapppurchase.ui.R.layout.iap_restore_success_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
