/*
 * Concrete paragraph binding with no variables or observables. It finds the FrameLayout root and
 * the paragraph view, stores itself on the root, and keeps one full-rebind flag. executeBindings
 * clears that flag without touching any view.
 */
package fi.hs.android.article.databinding;

import android.view.View;


public class ArticleBodyParagraphBindingImpl extends ArticleBodyParagraphBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The paragraph view takes slot 1; slot 0 is the root FrameLayout.
        sViewsWithIds.put(R.id.paragraph, 1);
    }
    public final android.widget.FrameLayout mboundView0;
    public long mDirtyFlags = -1L;

    public ArticleBodyParagraphBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots, filled by walking the root's view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ArticleBodyParagraphBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only flag; hasPendingBindings stays true until the first pass clears
                // it.
                mDirtyFlags = 0x1L;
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
