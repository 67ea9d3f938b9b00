/*
 * Declares the typed handle for the article activity layout: its views, its nested child bindings
 * and one soft paywall handler variable, which concrete subclasses fill in and bind. Callers get
 * an instance through the static inflate overloads, which all go through DataBindingUtil.inflate
 * with the article_activity layout. DataBindingUtil picks the concrete subclass from the inflated
 * layout, so one call can return either the default or the sw600dp implementation. After that,
 * callers read the public fields and set the handler through setArticleSoftPaywallHandlers.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.ArticleSoftPaywallHandler;
import fi.hs.android.article.ui.TransparentStatusBarCoordinatorLayout;
import fi.hs.android.common.ui.StatusBarBackgroundView;
import fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding;

public abstract class ArticleActivityBinding extends ViewDataBinding {
    public static final int $r8$clinit;
    // views
    public final View appBarLayout;
    public final StatusBarBackgroundView articleStatusBarBackground;
    public final ArticleBackButtonBinding backButtonLayout;
    public final ArticleActivityContentBinding content;
    /**
     * The subclass constructor hands in these references once and they never change. A subclass
     * may pass null for a view its layout lacks; the sw600dp implementation does this for
     * contentWrapper and layoutFrame, so code that uses these two must allow for null.
     */
    public final FrameLayout contentWrapper;
    public final TransparentStatusBarCoordinatorLayout layoutFrame;
    public final ArticleSoftPaywallBinding softPaywall;
    public final FrontTopCenterWidgetBinding subscribeButtonLayout;
    public final Toolbar toolbar;
    public final ArticleToolbarItemsBinding toolbarItemLayout;
    // variables
    public ArticleSoftPaywallHandler mArticleSoftPaywallHandlers;

    static {
        $r8$clinit = 0;
    }

    /**
     * Only stores the references. localFieldCount tells the base class how many observable slots
     * to reserve; both implementations pass 5, one for each nested binding whose changes they
     * watch.
     */
    public ArticleActivityBinding(Object bindingComponent, View root, int localFieldCount
        , View appBarLayout
        , StatusBarBackgroundView articleStatusBarBackground
        , ArticleBackButtonBinding backButtonLayout
        , ArticleActivityContentBinding content
        , FrameLayout contentWrapper
        , TransparentStatusBarCoordinatorLayout layoutFrame
        , ArticleSoftPaywallBinding softPaywall
        , FrontTopCenterWidgetBinding subscribeButtonLayout
        , Toolbar toolbar
        , ArticleToolbarItemsBinding toolbarItemLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.articleStatusBarBackground = articleStatusBarBackground;
        this.backButtonLayout = backButtonLayout;
        this.content = content;
        this.contentWrapper = contentWrapper;
        this.layoutFrame = layoutFrame;
        this.softPaywall = softPaywall;
        this.subscribeButtonLayout = subscribeButtonLayout;
        this.toolbar = toolbar;
        this.toolbarItemLayout = toolbarItemLayout;
    }
    /**
     * Implementations store the handler, set a dirty bit and request a rebind, so the handler
     * reaches softPaywall on the next executeBindings pass rather than at once.
     */
    public abstract void setArticleSoftPaywallHandlers(ArticleSoftPaywallHandler articleSoftPaywallHandlers);

    /**
     * Uses the library's default binding component; attachToRoot decides whether the inflated tree
     * is added to root.
     */
    @androidx.annotation.NonNull
    public static ArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * component must be a DataBindingComponent or null, because any other type fails the cast with
     * a ClassCastException.
     */
    @androidx.annotation.NonNull
    public static ArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_activity, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Inflates with no parent, so the tree is detached and has no parent layout params.
     */
    @androidx.annotation.NonNull
    public static ArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Passing null and false keeps the inflated view out of any hierarchy until the caller
        // adds it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_activity, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns whatever was last passed to the setter, or null if it has never been called.
     */
    public ArticleSoftPaywallHandler getArticleSoftPaywallHandlers() {
        return mArticleSoftPaywallHandlers;
    }
}
