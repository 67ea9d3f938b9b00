/*
 * Binds the wide-screen variant of the level-0 wrapper layout, in which wrapper is a FrameLayout
 * child found by id inside a FrameLayout root. No variables or observed fields exist, so the only
 * state is a dirty flag, set by the constructor through invalidateAll and cleared by
 * executeBindings.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class ArticleWrapperLevel0BindingSw600dpImpl extends ArticleWrapperLevel0Binding  {

    public long mDirtyFlags = -1L;

	/**
	 * Maps the wrapper view id to slot 1 of the bindings array, leaving slot 0 for the root.
	 */
	public static final SparseIntArray sViewsWithIds;
    static {
		sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wrapper, 1);
    }

    public final FrameLayout mboundView0;

    public ArticleWrapperLevel0BindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 0 receives the root view and index 1 the view with id wrapper. Both are
        // cast to FrameLayout, so any other view type there throws ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // Takes the mapped views so the wrapper and the root frame come from one lookup.
    private ArticleWrapperLevel0BindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
