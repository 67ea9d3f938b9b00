/*
 * Declares the binding type for the news_teaser_s_m_l_xl_content layout. It exposes four views by
 * id and two bindable variables, the teaser data and a size string. A subclass finds the views and
 * passes them to the constructor, which stores them in final fields. setData and setSize are left
 * to that subclass, while the getters return the stored values. The static inflate methods create
 * the binding from the layout.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for news_teaser_s_m_l_xl_content: the views with ids and the variables the layout binds.
 */
public abstract class NewsTeaserSMLXlContentBinding extends ViewDataBinding {
    /**
     * The binding of an included layout rather than a plain view, so that binding handles its own
     * variables and rebinding.
     */
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserInfoBinding info;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ingress;
    @NonNull
    public final android.widget.FrameLayout ingressIFrame;
    /**
     * Held as a FrameLayout container, not a text view.
     */
    @NonNull
    public final android.widget.FrameLayout title;
    @Bindable
    protected fi.hs.android.news.NewsSegment.Data mData;
    @Bindable
    protected java.lang.String mSize;

    /**
     * The base constructor runs first; then the four views, already located by the subclass, are
     * stored in order.
     */
    protected NewsTeaserSMLXlContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            fi.hs.android.news.databinding.NewsTeaserInfoBinding info,
            fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView ingress,
            android.widget.FrameLayout ingressIFrame,
            android.widget.FrameLayout title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.info = info;
        this.ingress = ingress;
        this.ingressIFrame = ingressIFrame;
        this.title = title;
    }

    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    @Nullable
    public fi.hs.android.news.NewsSegment.Data getData() {
        return mData;
    }

    /**
     * Abstract like setData; the subclass stores the value in mSize.
     */
    public abstract void setSize(@Nullable java.lang.String size);

    @Nullable
    public java.lang.String getSize() {
        return mSize;
    }

    @androidx.annotation.NonNull
    public static NewsTeaserSMLXlContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsTeaserSMLXlContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_s_m_l_xl_content, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
