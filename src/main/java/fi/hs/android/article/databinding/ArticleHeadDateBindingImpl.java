/*
 * Shows a preformatted date in a text view and aligns it by the article's layout model.
 * setFormattedDate sets dirty bit 0x1, setArticle 0x2 and invalidateAll 0x4, each requesting a
 * rebind. executeBindings snapshots and clears the bits, recomputes gravity only for an article
 * change or full invalidation (mask 0x6), and rewrites the text only for a date change or full
 * invalidation (mask 0x5). A new date alone therefore leaves the gravity as it was.
 */
package fi.hs.android.article.databinding;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleHeadDateBindingImpl extends ArticleHeadDateBinding {

    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ExtendedAppearanceTextView mboundView1;

    public ArticleHeadDateBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ArticleHeadDateBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ExtendedAppearanceTextView) bindings[1];
        // The text view's tag is cleared once mapping is done; it is the only view written later.
        this.mboundView1.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
    public void setFormattedDate(@Nullable String FormattedDate) {
        this.mFormattedDate = FormattedDate;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setArticle(@Nullable Article Article) {
        this.mArticle = Article;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        // The article only affects gravity here; none of its text is read.
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops any pending 0x1 or 0x2, but both masks below include 0x4, so
            // everything is rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared within the lock, so a setter called during binding sets a fresh bit for
            // another pass.
            mDirtyFlags = 0;
        }
        String formattedDate = mFormattedDate;
        Article article = mArticle;

        boolean articleLayoutModelIsArticleLayoutXlTitleTop = false;
        boolean articleLayoutModelIsArticleLayoutXxl = false;
        boolean centered = false;
        Article.LayoutModel articleLayoutModel = null;
        int gravity = 0;

        // Entered when the article changed or everything was invalidated; a null article leaves
        // the layout model null, which matches neither layout and yields START.
        if ((dirtyFlags & 0x6L) != 0) {

            if (article != null) {
                articleLayoutModel = article.getLayoutModel();
            }

            articleLayoutModelIsArticleLayoutXlTitleTop =
                    articleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP;
            if (articleLayoutModelIsArticleLayoutXlTitleTop) {
                // Records the branch taken; the XXL test below reads 0x20.
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        // the XXL layout is only checked when the layout is not XL title top
        articleLayoutModelIsArticleLayoutXxl = ((dirtyFlags & 0x20L) != 0)
                && articleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XXL;

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: an XXL article is not title top, so 0x20 is set, the XXL test is true, and
            // the gravity becomes CENTER.
            centered = articleLayoutModelIsArticleLayoutXlTitleTop || articleLayoutModelIsArticleLayoutXxl;
            if (centered) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }

            // Any other layout model falls back to START.
            gravity = centered ? Gravity.CENTER : Gravity.START;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setGravity(gravity);
        }
        // Runs for a new date or a full invalidation, independent of the gravity step.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, formattedDate);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) formattedDate
        flag 1 (0x2L) article
        flag 2 (0x4L) null
        flag 3 (0x8L) gravity START
        flag 4 (0x10L) gravity CENTER
        flag 5 (0x20L) article.layoutModel != ARTICLE_LAYOUT_XL_TITLE_TOP
        flag 6 (0x40L) article.layoutModel == ARTICLE_LAYOUT_XL_TITLE_TOP
    flag mapping end*/
}
