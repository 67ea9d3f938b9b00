/*
 * Wires the wide-screen article activity layout to its five included child bindings and sets a few
 * one-time layout values. The static tables tell mapBindings where each include and each id-only
 * view lands in a 12-slot array, and the constructor unpacks that array into the base class
 * fields. invalidateAll, hasPendingBindings and executeBindings each handle this binding's own
 * dirty bits first and then pass the call on to the five contained bindings. Only flag 0x20, which
 * invalidateAll raises, applies this class's own values: the back button colour and two top
 * margins taken from the status bar and top bar heights.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EditionArticleActivityBindingSw600dpImpl extends EditionArticleActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 12 matches the slot count passed to mapBindings in the constructor. Each
        // setIncludes call takes the parent slot, the include tags, the slots the includes fill
        // and their layout ids. For example, parent slot 3 holds the back button and toolbar items
        // includes, which fill slots 6 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"article_activity_content"},
            new int[] {5},
            new int[] {fi.hs.android.edition.R.layout.article_activity_content});
        sIncludes.setIncludes(3, 
            new String[] {"article_back_button", "article_toolbar_items"},
            new int[] {6, 9},
            new int[] {fi.hs.android.edition.R.layout.article_back_button,
                fi.hs.android.edition.R.layout.article_toolbar_items});
        sIncludes.setIncludes(4, 
            new String[] {"edition_toolbar_left_title", "edition_toolbar_title"},
            new int[] {7, 8},
            new int[] {fi.hs.android.edition.R.layout.edition_toolbar_left_title,
                fi.hs.android.edition.R.layout.edition_toolbar_title});
        // These views are found by resource id rather than by binding tag. The toolbar goes to
        // slot 10 and the status bar background to slot 11, and the constructor casts those slots
        // to Toolbar and StatusBarBackgroundView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.edition.R.id.toolbar, 10);
        sViewsWithIds.put(fi.hs.android.edition.R.id.editionStatusBarBackground, 11);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout mboundView1;

    public EditionArticleActivityBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the filled slot array, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EditionArticleActivityBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable fields. It matches the five localFieldId cases
        // in onFieldChange and flags 0x1 to 0x10 in the flag mapping.
        super(bindingComponent, root, 5
            , (fi.hs.android.article.databinding.ArticleBackButtonBinding) bindings[6]
            , (fi.hs.android.article.databinding.ArticleActivityContentBinding) bindings[5]
            , (fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding) bindings[7]
            , (fi.hs.android.edition.databinding.EditionToolbarTitleBinding) bindings[8]
            , (android.view.View) bindings[2]
            , (fi.hs.android.common.ui.StatusBarBackgroundView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (fi.hs.android.article.databinding.ArticleToolbarItemsBinding) bindings[9]
            , (fi.hs.android.edition.ToolbarTitleLayout) bindings[4]
            );
        // Registering each included binding as contained makes its rebinds run through this
        // parent, which is why executeBindings calls executeBindingsOn for every one of them.
        setContainedBinding(this.backButtonLayout);
        setContainedBinding(this.content);
        setContainedBinding(this.editionActivityLeftTitle);
        setContainedBinding(this.editionActivityTitle);
        // Clearing the tags that mapBindings used to find these views leaves the views without any
        // leftover tag.
        this.editionAppBarLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        ((android.widget.RelativeLayout) bindings[3]).setTag(null);
        setContainedBinding(this.toolbarItemLayout);
        this.toolbarTitleLayout.setTag(null);
        // The root tag ties the root view back to this binding so that it can be looked up from
        // the view later.
        setRootTag(root);
        // The constructor ends with a full invalidation, so the first binding pass applies the
        // one-time values and refreshes every child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x20 replaces any bits already pending, which is enough because the 0x20 pass
        // also reruns every child. The children are invalidated before requestRebind so that their
        // own first pass is pending when this one runs.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        content.invalidateAll();
        backButtonLayout.invalidateAll();
        editionActivityLeftTitle.invalidateAll();
        editionActivityTitle.invalidateAll();
        toolbarItemLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding has any dirty bit, or else if any of the five children
        // reports pending work. Returns false only when all six are clean.
        synchronized(this) {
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
        if (editionActivityTitle.hasPendingBindings()) {
            return true;
        }
        if (toolbarItemLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 4 map to flags 0x1 to 0x10 in the order content, left title, toolbar
        // items, title, back button. Any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((fi.hs.android.article.databinding.ArticleActivityContentBinding) object, fieldId);
            case 1 :
                return onChangeEditionActivityLeftTitle((fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding) object, fieldId);
            case 2 :
                return onChangeToolbarItemLayout((fi.hs.android.article.databinding.ArticleToolbarItemsBinding) object, fieldId);
            case 3 :
                return onChangeEditionActivityTitle((fi.hs.android.edition.databinding.EditionToolbarTitleBinding) object, fieldId);
            case 4 :
                return onChangeBackButtonLayout((fi.hs.android.article.databinding.ArticleBackButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(fi.hs.android.article.databinding.ArticleActivityContentBinding Content, int fieldId) {
        // Only fieldId 0, the whole-object change, sets the bit and returns true to ask for a
        // rebind. Every other fieldId is ignored. The four handlers below follow the same rule,
        // each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditionActivityLeftTitle(fi.hs.android.edition.databinding.EditionToolbarLeftTitleBinding EditionActivityLeftTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarItemLayout(fi.hs.android.article.databinding.ArticleToolbarItemsBinding ToolbarItemLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditionActivityTitle(fi.hs.android.edition.databinding.EditionToolbarTitleBinding EditionActivityTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackButtonLayout(fi.hs.android.article.databinding.ArticleBackButtonBinding BackButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting the flags in one locked step means a change that arrives during
        // binding sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child flags 0x1 to 0x10 are recorded but never tested here. For example, dirtyFlags
        // 0x1 skips this block and only reruns the child bindings below.
        if ((dirtyFlags & 0x20L) != 0) {
            this.backButtonLayout.setColor(getColorFromResource(getRoot(), fi.hs.android.edition.R.color.base_text_color));
            // The app bar gets a top margin equal to the status bar height, and the frame in slot
            // 1 gets one equal to the top bar height. Both are measured from the root view's
            // context at bind time.
            fi.hs.android.common.databinding.BindingUtilsKt.setLayoutMarginTop((com.google.android.material.appbar.AppBarLayout) this.editionAppBarLayout, fi.hs.android.common.ScreenUtils.getStatusBarHeight(getRoot().getContext()));
            fi.hs.android.common.databinding.BindingUtilsKt.setLayoutMarginTop(this.mboundView1, fi.hs.android.common.ScreenUtils.topBarHeight(getRoot().getContext()));
        }
        // Each contained binding is executed after this binding's own values, and this happens on
        // every pass whether or not its flag was set.
        executeBindingsOn(content);
        executeBindingsOn(backButtonLayout);
        executeBindingsOn(editionActivityLeftTitle);
        executeBindingsOn(editionActivityTitle);
        executeBindingsOn(toolbarItemLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): editionActivityLeftTitle
        flag 2 (0x4L): toolbarItemLayout
        flag 3 (0x8L): editionActivityTitle
        flag 4 (0x10L): backButtonLayout
        flag 5 (0x20L): null
    flag mapping end*/
}
