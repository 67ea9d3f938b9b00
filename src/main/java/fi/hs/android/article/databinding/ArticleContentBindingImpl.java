/*
 * Maps the article_content views into the binding without binding any data. The swipe refresh
 * layout is the root in slot 0, and the FrameLayout and error text are found by id into slots 1
 * and 2. executeBindings has nothing to push, so it only clears the flag that invalidateAll sets.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleContentBindingImpl extends ArticleContentBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views listed here get array slots by their id, and the constructor does not clear their
        // tags.
        sViewsWithIds.put(R.id.baseView, 1);
        sViewsWithIds.put(R.id.errorMessage, 2);
    }

    public ArticleContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ArticleContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2]
            , (fi.hs.android.article.ui.ArticleSwipeRefreshLayout) bindings[0]
            );
        // Only the root, the one tagged bound view, has its tag cleared.
        this.swipeRefresh.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
            // Clearing the flags is all this pass does, and afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: invalidateAll
    flag mapping end*/
}
