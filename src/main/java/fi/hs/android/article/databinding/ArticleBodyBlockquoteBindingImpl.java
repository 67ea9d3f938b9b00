/*
 * Concrete blockquote binding with no variables or observables. It only finds the divider and
 * quote views, stores itself on the root, and tracks a single full-rebind flag. executeBindings
 * just clears that flag, so a binding pass changes no view.
 */
package fi.hs.android.article.databinding;

import android.view.View;


public class ArticleBodyBlockquoteBindingImpl extends ArticleBodyBlockquoteBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider takes slot 1 and the blockquote slot 2; the constructor passes them to the
        // superclass in reverse order to match its parameters.
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.blockquote, 2);
    }
    public long mDirtyFlags = -1L;

    public ArticleBodyBlockquoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root ConstraintLayout, the divider and the blockquote.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ArticleBodyBlockquoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);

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
                // This is the only flag; hasPendingBindings reports true until executeBindings
                // clears it.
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
