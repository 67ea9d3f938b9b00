/*
 * Binds the sw600dp variant of article_activity. It works the same way as the default
 * implementation: a 10-slot array from mapBindings, five adopted child bindings, and mDirtyFlags
 * with the same meanings (0x1 to 0x10 for children, 0x20 for the handler, 0x80 for a full
 * refresh). The layout has no contentWrapper or coordinator frame, so those base fields stay null.
 * On full refresh, the step that sets the content margins is replaced by a background color on
 * subscribeButtonLayout.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import fi.hs.android.article.ArticleSoftPaywallHandler;
import fi.hs.android.article.R;
import fi.hs.android.article.ui.TransparentStatusBarFrameLayout;
import fi.hs.android.common.ScreenUtils;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.StatusBarBackgroundView;
import fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding;

public class ArticleActivityBindingSw600dpImpl extends ArticleActivityBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root frame) holds the content and soft paywall includes in slots 3 and 4,
        // and slot 2 holds the back button, toolbar items and top center widget includes in slots
        // 5, 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"article_activity_content", "article_soft_paywall"},
            new int[] {3, 4},
            new int[] {R.layout.article_activity_content, R.layout.article_soft_paywall});
        sIncludes.setIncludes(2, 
            new String[] {"article_back_button", "article_toolbar_items", "front_top_center_widget"},
            new int[] {5, 6, 7},
            new int[] {R.layout.article_back_button, R.layout.article_toolbar_items, R.layout.front_top_center_widget});
        // Ids place the toolbar in slot 8 and the status bar background in slot 9; slot 1 (the app
        // bar) is found through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.articleStatusBarBackground, 9);
    }

    public ArticleActivityBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count must match the highest index used, 9, plus one; a smaller count would
        // leave slot 9 out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ArticleActivityBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentWrapper and layoutFrame are passed as null, so both base fields are null for this
        // variant.
        super(bindingComponent, root, 5
            , (View) bindings[1]
            , (StatusBarBackgroundView) bindings[9]
            , (ArticleBackButtonBinding) bindings[5]
            , (ArticleActivityContentBinding) bindings[3]
            , null
            , null
            , (ArticleSoftPaywallBinding) bindings[4]
            , (FrontTopCenterWidgetBinding) bindings[7]
            , (Toolbar) bindings[8]
            , (ArticleToolbarItemsBinding) bindings[6]
            );
        // Clears the tag that was used to locate the app bar during mapping.
        this.appBarLayout.setTag(null);
        setContainedBinding(this.backButtonLayout);
        setContainedBinding(this.content);
        ((TransparentStatusBarFrameLayout) bindings[0]).setTag(null);
        ((RelativeLayout) bindings[2]).setTag(null);
        setContainedBinding(this.softPaywall);
        setContainedBinding(this.subscribeButtonLayout);
        setContainedBinding(this.toolbarItemLayout);
        // Registering the binding on the root lets DataBindingUtil.getBinding(root) find this
        // instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the all-ones field initializer with 0x80 so the first pass does a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x80 and drops other bits, which is harmless because all three masks in
                // executeBindings include 0x80.
                mDirtyFlags = 0x80L;
        }
        content.invalidateAll();
        softPaywall.invalidateAll();
        backButtonLayout.invalidateAll();
        toolbarItemLayout.invalidateAll();
        subscribeButtonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true at the first source of pending work, checking its own flags and then each
        // child.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        if (softPaywall.hasPendingBindings()) {
            return true;
        }
        if (backButtonLayout.hasPendingBindings()) {
            return true;
        }
        if (toolbarItemLayout.hasPendingBindings()) {
            return true;
        }
        if (subscribeButtonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the soft paywall handler; any other id returns false.
        switch (variableId) {
            case 4 :
                setArticleSoftPaywallHandlers((ArticleSoftPaywallHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public void setArticleSoftPaywallHandlers(ArticleSoftPaywallHandler articleSoftPaywallHandlers) {
        this.mArticleSoftPaywallHandlers = articleSoftPaywallHandlers;
        synchronized(this) {
            // After this the pending value is 0x20, so only the handler branch (mask 0xa0) runs
            // and the layout-wide branch does not.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 4 map to content, toolbarItemLayout, subscribeButtonLayout,
        // softPaywall and backButtonLayout, matching the base class's five observable slots.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((ArticleActivityContentBinding) object, fieldId);
            case 1 :
                return onChangeToolbarItemLayout((ArticleToolbarItemsBinding) object, fieldId);
            case 2 :
                return onChangeSubscribeButtonLayout((FrontTopCenterWidgetBinding) object, fieldId);
            case 3 :
                return onChangeSoftPaywall((ArticleSoftPaywallBinding) object, fieldId);
            case 4 :
                return onChangeBackButtonLayout((ArticleBackButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(ArticleActivityContentBinding Content, int fieldId) {
        // Only field id 0 from a child counts as a change; any other id returns false and sets no
        // bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarItemLayout(ArticleToolbarItemsBinding ToolbarItemLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubscribeButtonLayout(FrontTopCenterWidgetBinding SubscribeButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSoftPaywall(ArticleSoftPaywallBinding SoftPaywall, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackButtonLayout(ArticleBackButtonBinding BackButtonLayout, int fieldId) {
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
        // Snapshot and clear happen under one lock, so a setter running during the pass leaves its
        // bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleSoftPaywallHandler handlers = mArticleSoftPaywallHandlers;
        // Full refresh only: the app bar is offset by the status bar height, and the back button
        // color and widget background come from color resources.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingUtilsKt.setLayoutMarginTop((AppBarLayout) this.appBarLayout, ScreenUtils.getStatusBarHeight(getRoot().getContext()));
            this.backButtonLayout.setColor(getColorFromResource(getRoot(), R.color.white));
            // Replaces the contentWrapper margins of the default variant, since this layout has no
            // contentWrapper.
            this.subscribeButtonLayout.setBackgroundColor(getColorFromResource(getRoot(), R.color.white15));
        }
        // 0xa0 covers both the setter's 0x20 and a full refresh, so a null handler is also pushed
        // through.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.softPaywall.setHandlers(handlers);
        }
        // 0xc0 includes 0x80, so each full invalidation gives subscribeButtonLayout null data.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.subscribeButtonLayout.setData(null);
        }
        // Child passes run last so that they bind the values just pushed into them.
        executeBindingsOn(content);
        executeBindingsOn(softPaywall);
        executeBindingsOn(backButtonLayout);
        executeBindingsOn(toolbarItemLayout);
        executeBindingsOn(subscribeButtonLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
