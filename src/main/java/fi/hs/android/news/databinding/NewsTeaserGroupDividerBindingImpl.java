/*
 * Applies the negative and highlight states to the divider's wrapper view. setNegative sets dirty
 * bit 0x1 and setHighlight sets bit 0x2, and each stores its flag and requests a rebind;
 * invalidateAll sets 0x4. executeBindings clears the flags under a lock and, if any bit was set,
 * applies both states again. So changing one flag also sends the current value of the other.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserGroupDividerBindingImpl extends NewsTeaserGroupDividerBinding {

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * 0x7 has all three bits set; the constructor's invalidateAll then replaces it with 0x4.
     */
    private long mDirtyFlags = 0x7L;

    public NewsTeaserGroupDividerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots: the root frame at 0 and the wrapper view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private NewsTeaserGroupDividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutWrapper.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can report a change here.
        return false;
    }

    @Override
    public void setNegative(boolean Negative) {
        this.mNegative = Negative;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHighlight(boolean Highlight) {
        this.mHighlight = Highlight;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean negative = mNegative;
        boolean highlight = mHighlight;
        // Example: setHighlight(true) alone leaves the flags at 0x2, which is non-zero, so
        // stateNegative is also called with the current negative value.
        if (dirtyFlags != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.layoutWrapper, negative);
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.layoutWrapper, highlight);
        }
    }
}
