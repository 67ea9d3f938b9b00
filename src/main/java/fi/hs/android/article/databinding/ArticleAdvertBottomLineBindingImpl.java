/*
 * Binds article_advert_bottom_line, whose only mapped view is the root FrameLayout. With no
 * variables and no observed fields, a binding pass only clears the dirty flag.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ArticleAdvertBottomLineBindingImpl extends ArticleAdvertBottomLineBinding  {

    // views
    public final FrameLayout mboundView0;

    public ArticleAdvertBottomLineBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot for the root. There are no includes and no id-mapped views, so both tables are
        // null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleAdvertBottomLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the mapping tag from the root after it has been read.
        this.mboundView0.setTag(null);
        // R here is the data binding library's R, which holds the dataBinding tag id used to look
        // the binding up from its root.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No bindings depend on the flag; the pass only marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
