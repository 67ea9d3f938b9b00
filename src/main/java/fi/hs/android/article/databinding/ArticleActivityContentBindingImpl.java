/*
 * Binds article_activity_content. It has no variables and observes no children, so it only maps
 * its views into fields and clears its dirty flag. The section header, its container and the pager
 * are found by id. The root LinearLayout is kept as mboundView0.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.R;
import fi.hs.android.article.ui.ArticleViewPager;

public class ArticleActivityContentBindingImpl extends ArticleActivityContentBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids place the section header container, header text and pager in slots 1 to 3; slot 0 is
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sectionHeaderLayout, 1);
        sViewsWithIds.put(R.id.sectionHeader, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    // views
    public final LinearLayout mboundView0;

    public ArticleActivityContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three id-mapped views. No includes, hence the null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ArticleActivityContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange never receives calls to act on.
        super(bindingComponent, root, 0
            , (ArticleViewPager) bindings[3]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[1]
            );
        // The root has no id, so its reference is taken from slot 0 and its mapping tag is
        // cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the dirty flag to 0x1 so hasPendingBindings reports true until the first pass runs.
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
        // Nothing depends on any bit, so a pass only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
