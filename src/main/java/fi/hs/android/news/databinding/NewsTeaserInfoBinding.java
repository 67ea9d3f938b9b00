/*
 * Holds the views and bindable variables of the news_teaser_info layout, while a subclass supplies
 * every setter. Each getter returns the protected field that the matching setter is expected to
 * write. Both inflate methods go through DataBindingUtil, which creates the concrete subclass for
 * this layout id. The three-argument form passes the default component.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for news_teaser_info: the views with ids and the variables the layout binds.
 */
public abstract class NewsTeaserInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout articleSaved;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView department;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView dummyTextBaseline;
    @NonNull
    public final android.widget.ImageView hardpaywallIcon;
    @NonNull
    public final android.view.View paddingIfNotSaveArticle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout texts;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView time;
    @Bindable
    protected boolean mHighlight;
    @Bindable
    protected boolean mNegative;
    @Bindable
    protected fi.hs.android.news.ArticleInfoData mData;
    @Bindable
    protected boolean mPremium;
    @Bindable
    protected boolean mShowDepartment;

    /**
     * The views come already resolved from the subclass's mapped bindings array, so the base only
     * stores them. _localFieldCount is the number of observed fields the subclass tracks.
     */
    protected NewsTeaserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout articleSaved,
            fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView department,
            fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView dummyTextBaseline,
            android.widget.ImageView hardpaywallIcon,
            android.view.View paddingIfNotSaveArticle,
            androidx.constraintlayout.widget.ConstraintLayout texts,
            fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.articleSaved = articleSaved;
        this.department = department;
        this.dummyTextBaseline = dummyTextBaseline;
        this.hardpaywallIcon = hardpaywallIcon;
        this.paddingIfNotSaveArticle = paddingIfNotSaveArticle;
        this.texts = texts;
        this.time = time;
    }

    /**
     * Abstract, so storing the value, marking it dirty and requesting a rebind are up to the
     * subclass. getHighlight reads only mHighlight.
     */
    public abstract void setHighlight(boolean highlight);

    public boolean getHighlight() {
        return mHighlight;
    }

    public abstract void setNegative(boolean negative);

    public boolean getNegative() {
        return mNegative;
    }

    /**
     * Accepts null, and getData then returns null as well.
     */
    public abstract void setData(@Nullable fi.hs.android.news.ArticleInfoData data);

    @Nullable
    public fi.hs.android.news.ArticleInfoData getData() {
        return mData;
    }

    public abstract void setPremium(boolean premium);

    public boolean getPremium() {
        return mPremium;
    }

    public abstract void setShowDepartment(boolean showDepartment);

    public boolean getShowDepartment() {
        return mShowDepartment;
    }

    /**
     * Uses whatever component DataBindingUtil holds as its default, which is null unless one has
     * been set.
     */
    @androidx.annotation.NonNull
    public static NewsTeaserInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast without a check, so an object that is not a DataBindingComponent
        // throws ClassCastException, while null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_info, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
