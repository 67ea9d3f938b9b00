/*
 * Concrete binding for the embedded error layout, which has no variables and no named views. It
 * finds only the root LinearLayout, stores itself on the root, and keeps one full-rebind flag that
 * executeBindings clears. The embedded binding drives its rebinds as a child.
 */
package fi.hs.android.article.databinding;

import android.view.View;


public class ArticleBodyEmbeddedErrorBindingImpl extends ArticleBodyEmbeddedErrorBinding  {

    public final android.widget.LinearLayout mboundView0;
    public long mDirtyFlags = -1L;

    public ArticleBodyEmbeddedErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot for the root; there are no included layouts and no id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleBodyEmbeddedErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only flag; executeBindings clears it, and hasPendingBindings then
                // returns false.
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
