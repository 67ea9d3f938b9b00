/*
 * Shows the label string in the text view inside the root FrameLayout. setLabel stores the string,
 * sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2 instead. executeBindings takes
 * and clears the bits under the lock and, if either is present, writes mLabel as the view's text.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleFactBoxLabelBindingImpl extends ArticleFactBoxLabelBinding {

    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ExtendedAppearanceTextView mboundView1;

    public ArticleFactBoxLabelBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots and no id map: the root and the text view.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ArticleFactBoxLabelBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ExtendedAppearanceTextView) bindings[1];
        // Clears the text view's tag once mapping is done.
        this.mboundView1.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change before the rebind is requested.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops a pending 0x1, but the 0x3 mask below treats both bits the same.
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
            // Clearing within the same lock lets a setLabel call during binding set a fresh bit
            // for another pass.
            mDirtyFlags = 0;
        }
        String label = mLabel;

        // Example: after only invalidateAll, mLabel is still null and null is passed as the text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, label);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) label
        flag 1 (0x2L) null
    flag mapping end*/
}
