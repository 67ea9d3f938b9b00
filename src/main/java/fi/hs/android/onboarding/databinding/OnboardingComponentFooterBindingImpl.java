/*
 * Concrete binding for the shared footer with cancel and ok buttons. Each setter stores its value,
 * sets its own dirty bit, notifies listeners and requests a rebind. executeBindings then pushes
 * only the values whose bit, or the full-invalidation bit 0x10, is set. The bits are cancel action
 * 0x1, cancel text 0x2, ok text 0x4 and ok action 0x8.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OnboardingComponentFooterBindingImpl extends OnboardingComponentFooterBinding  {

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    // bits of the bindings still to be executed
    public long mDirtyFlags = -1L;

    public OnboardingComponentFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: slot 0 is the root FrameLayout, and slots 1 and 2 are the two
        // buttons handed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private OnboardingComponentFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            );
        this.cancel.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ok.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in all four masks in executeBindings, so a full invalidation
                // refreshes both listeners and both texts.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCancelAction(@Nullable android.view.View.OnClickListener CancelAction) {
        this.mCancelAction = CancelAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The argument is the binding resource id of this property. Listeners hear of the change
        // at once, while the views update only in the rebind that follows.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCancelText(@Nullable java.lang.String CancelText) {
        this.mCancelText = CancelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setOkAction(@Nullable android.view.View.OnClickListener OkAction) {
        this.mOkAction = OkAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setOkText(@Nullable java.lang.String OkText) {
        this.mOkText = OkText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are copied to locals after the flags are snapshotted, so each pass works with one
        // consistent set.
        android.view.View.OnClickListener cancelAction = mCancelAction;
        java.lang.String cancelText = mCancelText;
        java.lang.String okText = mOkText;
        android.view.View.OnClickListener okAction = mOkAction;
        if ((dirtyFlags & 0x11L) != 0) {

            this.cancel.setOnClickListener(cancelAction);
        }
        // Example: setCancelText alone leaves 0x2, and 0x2 & 0x12 is nonzero while 0x11, 0x18 and
        // 0x14 all give zero, so only the cancel label changes.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancel, cancelText);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.ok.setOnClickListener(okAction);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ok, okText);
        }
    }
}
