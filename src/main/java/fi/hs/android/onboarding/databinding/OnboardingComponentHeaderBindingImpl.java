/*
 * Concrete binding for the shared header: a title TextView and a body TextView under a
 * LinearLayout. setTitle sets bit 0x1, setText sets bit 0x2 and invalidateAll sets 0x4.
 * executeBindings applies each value when its own bit or the 0x4 bit is set.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OnboardingComponentHeaderBindingImpl extends OnboardingComponentHeaderBinding  {

    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    // bits of the bindings still to be executed
    public long mDirtyFlags = -1L;

    public OnboardingComponentHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root layout, slot 1 shows the title and slot 2 shows the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private OnboardingComponentHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 appears in both masks below, so a full invalidation reapplies the title and
                // the text.
                mDirtyFlags = 0x4L;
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
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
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
        java.lang.String text = mText;
        java.lang.String title = mTitle;
        // 0x6 combines the text bit 0x2 with the full bit 0x4. The body text goes through
        // textOrGone instead of the plain setter used for the title.
        if ((dirtyFlags & 0x6L) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, text);
        }
        // Example: setTitle alone leaves 0x1, and 0x1 & 0x5 is nonzero while 0x1 & 0x6 is zero, so
        // only the title view updates.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
}
