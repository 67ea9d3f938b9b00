/*
 * Binds the article_soft_paywall layout to one variable, an ArticleSoftPaywallHandler. It exposes
 * two SnapButtons, the LinearLayout holding them, a close ImageButton, a gradient view and a
 * container for title and description. The handler is stored in mHandlers by a subclass's
 * setHandlers and read back by getHandlers. All inflate overloads reach DataBindingUtil.inflate
 * with this layout id; the parent-less ones inflate without attaching, so the caller places the
 * root.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Soft paywall with login, order and close buttons; the buttons row and gradient exist only in the wide layout.
 */
public abstract class ArticleSoftPaywallBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor from the inflated tree.
     */
    public final com.fenravo.snap.button.SnapButton buttonLeft;
    public final com.fenravo.snap.button.SnapButton buttonRight;
    public final android.widget.LinearLayout buttons;
    public final android.widget.ImageButton closeButton;
    public final View gradient;
    public final android.widget.LinearLayout titleAndDescriptionContainer;

    /**
     * Null until setHandlers runs, so getHandlers can return null.
     */
    protected fi.hs.android.article.ArticleSoftPaywallHandler mHandlers;

    protected ArticleSoftPaywallBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.fenravo.snap.button.SnapButton buttonLeft
            , com.fenravo.snap.button.SnapButton buttonRight
            , android.widget.LinearLayout buttons
            , android.widget.ImageButton closeButton
            , View gradient
            , android.widget.LinearLayout titleAndDescriptionContainer
    ) {
        // The constructor stores each view argument exactly as given, without checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.buttons = buttons;
        this.closeButton = closeButton;
        this.gradient = gradient;
        this.titleAndDescriptionContainer = titleAndDescriptionContainer;
    }

    /**
     * Abstract: how the handler is tied to the buttons is decided in the subclass.
     */
    public abstract void setHandlers(fi.hs.android.article.ArticleSoftPaywallHandler handlers);

    public fi.hs.android.article.ArticleSoftPaywallHandler getHandlers() {
        return mHandlers;
    }

    @androidx.annotation.NonNull
    public static ArticleSoftPaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleSoftPaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent; an object of another type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_soft_paywall, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleSoftPaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleSoftPaywallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and does not attach the tree.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_soft_paywall, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
