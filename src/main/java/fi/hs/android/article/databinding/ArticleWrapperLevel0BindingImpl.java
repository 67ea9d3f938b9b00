/*
 * Binds a layout whose FrameLayout root is exposed as wrapper. No variables or observed fields
 * exist, so the only state is a dirty flag that the constructor raises and executeBindings clears
 * without touching any view.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ArticleWrapperLevel0BindingImpl extends ArticleWrapperLevel0Binding  {

    public long mDirtyFlags = -1L;

    public ArticleWrapperLevel0BindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a one-slot array whose index 0 holds the root, so the cast throws if
        // the layout root is not a FrameLayout.
        super(bindingComponent, root, 0, (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.wrapper.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
        // Accepts every variable id and stores nothing, so callers always get true.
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
