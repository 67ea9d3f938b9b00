/*
 * Wires up the article_empty layout, whose root is the emptyView itself and which binds nothing.
 * The constructor requests a first pass through invalidateAll, and executeBindings only clears the
 * dirty bits.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ArticleEmptyBindingImpl extends ArticleEmptyBinding {

    // dirty flag
    public long mDirtyFlags = -1;

    public ArticleEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // One slot and no id map: the root view is the only view collected.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ArticleEmptyBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[0]
        );
        // emptyView is the root from slot 0; its tag is cleared once mapping is done.
        this.emptyView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs after the -1 initializer, leaving 0x1 pending.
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
}
