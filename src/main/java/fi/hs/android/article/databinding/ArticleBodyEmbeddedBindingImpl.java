/*
 * Concrete embedded-content binding that links its included error-layout binding as a child. The
 * child is registered as local field 0, so a change reported from it marks bit 0x1. invalidateAll,
 * hasPendingBindings and executeBindings each also forward to the child, so a rebind here covers
 * the error layout too. This binding has no variables of its own, so executeBindings only clears
 * the flags and runs the child's bindings.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;


public class ArticleBodyEmbeddedBindingImpl extends ArticleBodyEmbeddedBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root, the included error layout and the FrameLayout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The root at index 0 contains one include, article_body_embedded_error, whose binding is
        // placed in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"article_body_embedded_error"},
            new int[] {1},
            new int[] {R.layout.article_body_embedded_error});
        sViewsWithIds = new android.util.SparseIntArray();
        // The FrameLayout container takes slot 2.
        sViewsWithIds.put(R.id.bodyFrameLayout, 2);
    }
    public final android.widget.LinearLayout mboundView0;
    // dirty flags: 0x1 bodyEmbeddedError, 0x2 full rebind
    public long mDirtyFlags = -1L;

    public ArticleBodyEmbeddedBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ArticleBodyEmbeddedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the included error binding.
        super(bindingComponent, root, 1
            , (fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );

        // the included layout's binding reports to this one
        if (this.bodyEmbeddedError != null) {
            setContainedBinding(this.bodyEmbeddedError);
        }
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBodyEmbeddedError((fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBodyEmbeddedError(fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding bodyEmbeddedError, int fieldId) {
        // Only field id 0, a whole-object change, marks the child dirty; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also resets the child, so a full rebind here redraws the error layout as well.
        bodyEmbeddedError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so a caller waiting on this binding
        // also waits for the error layout.
        if (bodyEmbeddedError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's bindings in the same pass, after this binding's flags are cleared.
        executeBindingsOn(bodyEmbeddedError);
    }
}
