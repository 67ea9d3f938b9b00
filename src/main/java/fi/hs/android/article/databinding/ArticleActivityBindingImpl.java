/*
 * Binds the default article_activity layout. The constructor maps the inflated tree into an
 * 11-slot array, sorts the slots into views and nested bindings, and adopts five child bindings.
 * mDirtyFlags records pending work: bits 0x1 to 0x10 mark child changes, 0x20 a new soft paywall
 * handler, and 0x80 a full refresh set by invalidateAll. executeBindings snapshots and clears the
 * bits under the instance lock, applies the parts the bits select, and then runs each child's
 * pending bindings. invalidateAll and hasPendingBindings pass through to the five children in the
 * same way.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.ArticleSoftPaywallHandler;
import fi.hs.android.article.NestedWebViewAppBarLayout;
import fi.hs.android.article.R;
import fi.hs.android.article.ui.TransparentStatusBarCoordinatorLayout;
import fi.hs.android.common.ScreenUtils;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.StatusBarBackgroundView;
import fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding;

public class ArticleActivityBindingImpl extends ArticleActivityBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root) holds the soft paywall include in slot 5, slot 1 (contentWrapper)
        // holds the content include in slot 4, and slot 3 holds the back button, toolbar items and
        // top center widget includes in slots 6, 7 and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"article_soft_paywall"},
            new int[] {5},
            new int[] {R.layout.article_soft_paywall});
        sIncludes.setIncludes(1, 
            new String[] {"article_activity_content"},
            new int[] {4},
            new int[] {R.layout.article_activity_content});
        sIncludes.setIncludes(3, 
            new String[] {"article_back_button", "article_toolbar_items", "front_top_center_widget"},
            new int[] {6, 7, 8},
            new int[] {R.layout.article_back_button, R.layout.article_toolbar_items, R.layout.front_top_center_widget});
        // The toolbar and status bar background are found by id and go into slots 9 and 10; the
        // remaining plain views are located by mapBindings through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.articleStatusBarBackground, 10);
    }

    public ArticleActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ArticleActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order is not the order of the local field ids. Slot 4 (content) is field 0, 7
        // (toolbarItemLayout) is 1, 8 (subscribeButtonLayout) is 2, 5 (softPaywall) is 3 and 6
        // (backButtonLayout) is 4, which is the numbering onFieldChange uses.
        super(bindingComponent, root, 5
            , (View) bindings[2]
            , (StatusBarBackgroundView) bindings[10]
            , (ArticleBackButtonBinding) bindings[6]
            , (ArticleActivityContentBinding) bindings[4]
            , (FrameLayout) bindings[1]
            , (TransparentStatusBarCoordinatorLayout) bindings[0]
            , (ArticleSoftPaywallBinding) bindings[5]
            , (FrontTopCenterWidgetBinding) bindings[8]
            , (Toolbar) bindings[9]
            , (ArticleToolbarItemsBinding) bindings[7]
            );
        // Clears the tag mapBindings used to find the view, so the layout's tag is not left on the
        // live view.
        this.appBarLayout.setTag(null);
        // Makes this binding the parent of the child, so the child's changes reach onFieldChange
        // and the child rebinds within this binding's pass.
        setContainedBinding(this.backButtonLayout);
        setContainedBinding(this.content);
        this.contentWrapper.setTag(null);
        this.layoutFrame.setTag(null);
        ((RelativeLayout) bindings[3]).setTag(null);
        setContainedBinding(this.softPaywall);
        setContainedBinding(this.subscribeButtonLayout);
        setContainedBinding(this.toolbarItemLayout);
        // Registering the binding on the root lets DataBindingUtil.getBinding(root) return this
        // instance later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs after the field initializer, so the initial all-ones value is replaced by 0x80
        // before any binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: other pending bits are dropped, which is harmless
                // because 0x80 falls within every mask that executeBindings tests.
                mDirtyFlags = 0x80L;
        }
        // Children are invalidated first so that this binding's rebind finds them dirty as well.
        content.invalidateAll();
        softPaywall.invalidateAll();
        backButtonLayout.invalidateAll();
        toolbarItemLayout.invalidateAll();
        subscribeButtonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks own flags first and then each child, returning at the first pending one.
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
        // Only id 4 is accepted, the same id notifyPropertyChanged uses for the handler; any other
        // id returns false so the caller knows the variable does not exist here.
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
            // Sets only 0x20. On the next pass, 0x20 & 0xa0 is non-zero so the handler is pushed,
            // while 0x20 & 0x80 is zero so the margins are left alone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a child reports field id 0; each case marks its own dirty bit,
        // 0x1 to 0x10.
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
        // Taking a snapshot and clearing it under the lock means any change during the pass sets
        // fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleSoftPaywallHandler handlers = mArticleSoftPaywallHandlers;
        // Runs only on full invalidation. With a 24 px status bar, the app bar gets a 24 px top
        // margin and contentWrapper a 24 px bottom margin.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingUtilsKt.setLayoutMarginTop((NestedWebViewAppBarLayout) this.appBarLayout, ScreenUtils.getStatusBarHeight(getRoot().getContext()));
            this.backButtonLayout.setColor(getColorFromResource(getRoot(), R.color.white));
            // The negative margin pulls contentWrapper up under the top bar; with a 56 px top bar,
            // the top margin becomes -56 px.
            BindingUtilsKt.setLayoutMarginTop(this.contentWrapper, -ScreenUtils.topBarHeight(getRoot().getContext()));
            BindingUtilsKt.setLayoutMarginBottom(this.contentWrapper, ScreenUtils.getStatusBarHeight(getRoot().getContext()));
        }
        // Mask 0xa0 is 0x80 | 0x20, so the handler is reapplied both on full invalidation and
        // after the setter, even when it is null.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.softPaywall.setHandlers(handlers);
        }
        // Mask 0xc0 contains 0x80, so every full invalidation passes null data to
        // subscribeButtonLayout.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.subscribeButtonLayout.setData(null);
        }
        // Children run after this binding's own updates, so values set on them above (color,
        // handlers, data) are bound in the same pass.
        executeBindingsOn(content);
        executeBindingsOn(softPaywall);
        executeBindingsOn(backButtonLayout);
        executeBindingsOn(toolbarItemLayout);
        executeBindingsOn(subscribeButtonLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
