/*
 * Binds the sw600dp variant of article_content_normal, where the root is a
 * RecyclerViewTouchDelegate that wraps the ArticleRecyclerView. The recycler view is found by id
 * into slot 1 and passed to the base class as content, so callers see the same field in either
 * variant. Like the default variant, it binds no data and only clears its dirty flag.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleContentNormalBindingSw600dpImpl extends ArticleContentNormalBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The recycler view is reached by id, not bound, so it sits in slot 1 after the root.
        sViewsWithIds.put(R.id.content, 1);
    }

    public ArticleContentNormalBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the wrapping root at 0 and the recycler view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ArticleContentNormalBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.article.ui.ArticleRecyclerView) bindings[1]
            );
        ((com.fenravo.android.ui.RecyclerViewTouchDelegate) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll sets bit 0x1, so a rebind is requested even though executeBindings only
        // clears it.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: invalidateAll
    flag mapping end*/
}
