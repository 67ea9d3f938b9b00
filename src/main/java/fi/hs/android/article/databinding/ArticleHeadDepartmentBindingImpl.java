/*
 * Binds an Article to the department line of an article head, where the section title, an optional
 * separator and the story logo are shown as three text parts of one MultiAppearanceTextView styled
 * by the section theme. setArticle and invalidateAll set bits in mDirtyFlags under the object lock
 * and request a rebind. executeBindings later takes and clears those bits, derives the separator
 * and pushes all values to the view. Bit 0x1 means the article changed, and 0x2 means everything
 * must be rebound.
 */
package fi.hs.android.article.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.textviews.MultiAppearanceTextView;

public class ArticleHeadDepartmentBindingImpl extends ArticleHeadDepartmentBinding  {

    /**
     * Bit mask of pending changes, guarded by this object's lock. Starting at -1 sets every bit,
     * so hasPendingBindings reports work until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final MultiAppearanceTextView mboundView1;

    public ArticleHeadDepartmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    // The views are mapped before the superclass constructor runs.
    private ArticleHeadDepartmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MultiAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending article bit, but 0x2 alone still
                // rebinds the view because executeBindings tests the combined mask 0x3.
                mDirtyFlags = 2;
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
    public void setArticle(@Nullable Article article) {
        this.mArticle = article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observables are registered and
        // there is nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under one lock means a setArticle call made while
            // binding runs sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Article article = mArticle;
        boolean separatorHidden = false;
        String separator = null;
        String mArticleSectionTitle;
        String mArticleStoryLogo;
        String mArticleSectionTheme;
        boolean mArticleSectionTitleIsEmpty;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null article binds all three strings as null, and the title then counts as empty.
            if (article != null) {
                mArticleSectionTitle = article.getSectionTitle();
                mArticleStoryLogo = article.getStoryLogo();
                mArticleSectionTheme = article.getSectionTheme();
            } else {
                mArticleSectionTheme = null;
                mArticleSectionTitle = null;
                mArticleStoryLogo = null;
            }
            mArticleSectionTitleIsEmpty = TextUtils.isEmpty(mArticleSectionTitle);

            if ((dirtyFlags & 0x3L) != 0) {
                // 0x8 marks an empty title and 0x4 a non-empty one. Only 0x4 lets the logo check
                // below run, so with title "Sports" and logo "" separatorHidden becomes true, and
                // with an empty title it is forced true.
                if(mArticleSectionTitleIsEmpty) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
        } else {
            mArticleSectionTheme = null;
            mArticleSectionTitle = null;
            mArticleStoryLogo = null;
            mArticleSectionTitleIsEmpty = false;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            separatorHidden = TextUtils.isEmpty(mArticleStoryLogo);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The separator is shown only when both the section title and the story logo are present
            if (mArticleSectionTitleIsEmpty) {
                separatorHidden = true;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if(separatorHidden) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
            // A hidden separator is bound as an empty string rather than null. Otherwise the
            // resource string is looked up on each rebind.
            separator = separatorHidden ? "" : mboundView1.getResources().getString(R.string.article_department_storylogo_separator);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtilsKt.stateSectionTheme(this.mboundView1, mArticleSectionTheme);
            this.mboundView1.setText1(mArticleSectionTitle);
            this.mboundView1.setText2(separator);
            this.mboundView1.setText3(mArticleStoryLogo);
        }
    }
}
