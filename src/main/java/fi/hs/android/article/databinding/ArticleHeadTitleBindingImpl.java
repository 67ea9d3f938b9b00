/*
 * Forwards an Article to an included title layout. setArticle marks bit 0x1 and requests a rebind.
 * executeBindings hands the article to the included binding when 0x1 or the full-invalidation bit
 * 0x2 is set, then runs the included binding's own pending bindings in the same pass. Nothing is
 * observed, so rebinds come only from setArticle and invalidateAll.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.api.model.Article;

public class ArticleHeadTitleBindingImpl extends ArticleHeadTitleBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"article_component_title"},
            new int[] {1},
            new int[] {fi.hs.android.article.R.layout.article_component_title});
    }
    /**
     * The included title binding; the root frame is not kept as a field, and only its tag is
     * cleared.
     */
    public final fi.hs.android.article.databinding.ArticleComponentTitleBinding mboundView0;

    public ArticleHeadTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }
    private ArticleHeadTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0, because no observable is registered, and onFieldChange
        // accordingly always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (fi.hs.android.article.databinding.ArticleComponentTitleBinding) bindings[1];
        if (this.mboundView0 != null) {
            setContainedBinding(this.mboundView0);
        }
        ((fi.hs.android.common.ui.CustomStateFrameLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full refresh also redoes its own bindings.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts here, because executeBindings ends by running it.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setArticle(@Nullable Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.model.Article article = mArticle;

        // Example: right after construction dirtyFlags is 0x2, so the child receives the
        // still-null article. After setArticle(a), dirtyFlags is 0x1 and a is passed down.
        if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView0.setArticle(article);
        }
        // Runs the child's bindings now, so the article just set reaches its views in this pass.
        executeBindingsOn(this.mboundView0);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): null
    flag mapping end*/

}
