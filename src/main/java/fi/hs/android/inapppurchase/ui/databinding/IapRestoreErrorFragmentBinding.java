/*
 * Declares the view fields and the bindable data property for the restore error layout, and offers
 * static inflate helpers. A subclass passes the action container, details text and retry and skip
 * buttons to the constructor and implements setData, and getData returns mData. Both inflate
 * overloads load the iap_restore_error_fragment layout through DataBindingUtil, and the
 * three-argument form supplies the default binding component.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.inapppurchase.ui.RestoreFailUi;

public abstract class IapRestoreErrorFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView moreDetailsTxt;
    @NonNull
    public final SnapButton retryButton;
    @NonNull
    public final SnapButton skipButton;
    /**
     * Holds the RestoreFailUi currently bound. It may be null, and the subclass's setData writes
     * it.
     */
    @Bindable
    public RestoreFailUi mData;

    /**
     * Stores the four view references and passes the component, root and local field count to the
     * base class unchanged.
     */
    public IapRestoreErrorFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout actionContainer, TextView moreDetailsTxt,
        SnapButton retryButton, SnapButton skipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionContainer = actionContainer;
        this.moreDetailsTxt = moreDetailsTxt;
        this.retryButton = retryButton;
        this.skipButton = skipButton;
    }

    public abstract void setData(@Nullable RestoreFailUi data);

    public RestoreFailUi getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static IapRestoreErrorFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IapRestoreErrorFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of any other type
        // throws a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.inapppurchase.ui.R.layout.iap_restore_error_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
