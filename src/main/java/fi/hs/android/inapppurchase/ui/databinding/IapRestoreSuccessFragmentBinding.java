package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.inapppurchase.ui.RestoreSuccessUi;

/**
 * Base binding for the restore-success layout. It exposes the go-to-home button and the details
 * text, while the subclass binds mData to them.
 */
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
    /**
     * Implementations store the value in mData and schedule a rebind.
     */
    public abstract void setData(@Nullable RestoreSuccessUi Data);
}
