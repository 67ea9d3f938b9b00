/*
 * Concrete binding for the edition_article_activity layout from the default folder. The
 * constructor maps the inflated tree into a ten-slot array, passes the slots to the parent fields,
 * adopts four included bindings and schedules a first bind. onFieldChange sets bits in mDirtyFlags
 * when an included binding changes, and invalidateAll sets the colour bit. executeBindings clears
 * the flags under the lock, resolves the brand colour from the theme when that bit is set and then
 * runs every included binding.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.databinding.library.baseAdapters.BR;

import fi.hs.android.edition.R;

public class EditionArticleActivityBindingImpl extends EditionArticleActivityBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 and 2 are the containers holding includes, 3 to 6 are the
        // included bindings and 7 to 9 are views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The FrameLayout at slot 1 holds the article content include, stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"article_activity_content"},
            new int[] {3},
            new int[] {fi.hs.android.edition.R.layout.article_activity_content});
        // The RelativeLayout at slot 2 holds the back button, left title and toolbar items, stored
        // in slots 4, 5 and 6 in that order.
        sIncludes.setIncludes(2, 
            new String[] {"article_back_button", "edition_toolbar_left_title", "article_toolbar_items"},
            new int[] {4, 5, 6},
            new int[] {fi.hs.android.edition.R.layout.article_back_button,
                fi.hs.android.edition.R.layout.edition_toolbar_left_title,
                fi.hs.android.edition.R.layout.article_toolbar_items});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.editionStatusBarBackground, 7);
        sViewsWithIds.put(R.id.editionAppBarLayout, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
    }
    public final android.widget.LinearLayout mboundView0;
    public final android.widget.FrameLayout mboundView1;

    public EditionArticleActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EditionArticleActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed fields map to local ids 0 to 4. Null is passed for editionActivityTitle and
        // toolbarTitleLayout, so those fields stay null here, and that title is never adopted,
        // invalidated or executed.
        super(bindingComponent, root, 5
            , (fi.hs.android.article.databinding.ArticleBackButtonBinding) bindings[4]
            , (fi.hs.android.article.databinding.ArticleActivityContentBinding) bindings[3]
            , (fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding) bindings[5]
            , null
            , (android.view.View) bindings[8]
            , (fi.hs.android.common.ui.StatusBarBackgroundView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (fi.hs.android.article.databinding.ArticleToolbarItemsBinding) bindings[6]
            , null
            );
        setContainedBinding(this.backButtonLayout);

        setContainedBinding(this.content);

        setContainedBinding(this.editionActivityLeftTitle);

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        ((android.widget.RelativeLayout) bindings[2]).setTag(null);
        setContainedBinding(this.toolbarItemLayout);

        // Storing the binding under the dataBinding key lets it be looked up later from the root
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the colour bit 0x20 is set here. The four included bindings are invalidated one
            // by one below.
            mDirtyFlags = 0x20L;
        }
        content.invalidateAll();
        backButtonLayout.invalidateAll();
        editionActivityLeftTitle.invalidateAll();
        toolbarItemLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if own flags are set or any of the four included bindings still has work,
        // checked in this order.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        if (backButtonLayout.hasPendingBindings()) {
            return true;
        }
        if (editionActivityLeftTitle.hasPendingBindings()) {
            return true;
        }
        if (toolbarItemLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any variable id and stores nothing, so the result is always true.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map to bits as follows: 0 content 0x1, 1 left title 0x2, 2 toolbar items 0x4,
        // 3 toolbar title 0x8, 4 back button 0x10. Each handler reacts only to BR._all and
        // otherwise returns false.
        switch (localFieldId) {
            case 1 :
                return onChangeEditionActivityLeftTitle1((fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding) object, fieldId);
            case 2 :
                return onChangeToolbarItem((fi.hs.android.article.databinding.ArticleToolbarItemsBinding) object, fieldId);
            case 4 :
                return onChangeBackButton((fi.hs.android.article.databinding.ArticleBackButtonBinding) object, fieldId);
            case 0 :
                return onChangeContent0((fi.hs.android.article.databinding.ArticleActivityContentBinding) object, fieldId);
            case 3 :
                return onChangeToolbarTitle((fi.hs.android.edition.databinding.EditionToolbarTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditionActivityLeftTitle1(fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding EditionActivityLeftTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarTitle(fi.hs.android.edition.databinding.EditionToolbarTitleBinding ToolbarTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackButton(fi.hs.android.article.databinding.ArticleBackButtonBinding BackButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent0(fi.hs.android.article.databinding.ArticleActivityContentBinding Content, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarItem(fi.hs.android.article.databinding.ArticleToolbarItemsBinding ToolbarItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under one lock means changes made during this pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 0x20, so the brand colour is resolved from
        // the theme of the root's context and pushed to the back button. A pass triggered only by
        // a content change (0x1) skips both steps.
        int color = 0;
        if ((dirtyFlags & 0x20L) != 0) {
            color = com.fenravo.android.ColorUtilsKt.colorFromAttr(mRoot.getContext(), (R.attr.snap_color_brand_1));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            backButtonLayout.setColor(color);
        }
        // Included bindings run on every pass, whichever bits were set.
        executeBindingsOn(content);
        executeBindingsOn(backButtonLayout);
        executeBindingsOn(editionActivityLeftTitle);
        executeBindingsOn(toolbarItemLayout);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x20.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: content
        0x2L: editionActivityLeftTitle
        0x4L: toolbarItemLayout
        0x8L: editionActivityTitle
        0x10L: backButtonLayout
        0x20L: back button color
    */
}
