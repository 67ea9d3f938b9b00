/*
 * Wires up a fact-box paragraph layout: the constructor maps the root FrameLayout and the view
 * with id paragraph, hands that text view to the superclass, and schedules a first pass. With
 * nothing bound, executeBindings only clears the dirty bits, which turns hasPendingBindings false.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.R;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleFactBoxParagraphBindingImpl extends ArticleFactBoxParagraphBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The paragraph view goes to slot 1 of the mapped array; slot 0 holds the root.
        sViewsWithIds.put(R.id.paragraph, 1);
    }
    @NonNull
    public final FrameLayout mboundView0;

    public ArticleFactBoxParagraphBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots: the root and the paragraph view.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ArticleFactBoxParagraphBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (ExtendedAppearanceTextView) bindings[1]
        );
        // The root is kept here, separately from the paragraph view passed to the superclass.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Follows the all-ones field initializer, leaving 0x1 pending.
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
