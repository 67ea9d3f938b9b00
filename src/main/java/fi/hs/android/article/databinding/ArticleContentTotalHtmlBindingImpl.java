/*
 * Applies the top padding to the root LinearLayout through dirty bits: setTopPadding stores the
 * value and sets 0x1, invalidateAll sets 0x2, and both request a rebind. executeBindings takes and
 * clears the bits under the lock. When either bit is present, it rewrites only the top padding and
 * keeps the other three sides. hasPendingBindings reports whether any bit still waits.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import fi.hs.android.article.R;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleContentTotalHtmlBindingImpl extends ArticleContentTotalHtmlBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The error views go to slots 1 and 2 of the array that mapBindings fills; slot 0 holds
        // the root.
        sViewsWithIds.put(R.id.totalHtmlError, 1);
        sViewsWithIds.put(R.id.totalHtmlOfflineError, 2);
    }

    public ArticleContentTotalHtmlBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ArticleContentTotalHtmlBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ExtendedAppearanceTextView) bindings[1]
                , (ExtendedAppearanceTextView) bindings[2]
        );
        this.frame.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs after the field initializer, so the all-ones mDirtyFlags becomes 0x2 and the first
        // bind is pending.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTopPadding(int TopPadding) {
        this.mTopPadding = TopPadding;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change before the rebind is requested.
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; a pending 0x1 is dropped, but the 0x3 mask in
            // executeBindings treats both bits alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a setter called during binding sets a fresh bit
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        int topPadding = mTopPadding;

        if ((dirtyFlags & 0x3L) != 0) {
            // apply the top padding, keeping the other paddings
            View frame = this.frame;
            // A positive int passes through unchanged, so 24 gives 24 pixels; after only
            // invalidateAll the value is still 0 and the top padding becomes 0.
            int paddingTop = ViewBindingAdapter.pixelsToDimensionPixelSize(topPadding);
            frame.setPadding(frame.getPaddingLeft(), paddingTop, frame.getPaddingRight(),
                    frame.getPaddingBottom());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) topPadding
        flag 1 (0x2L) null
    flag mapping end*/
}
