/*
 * Declares the typed binding for the generic list header. It holds the content container and the
 * title string, and its static inflate helpers load the generic header layout through
 * DataBindingUtil. The title setter is abstract so the subclass can mark the title dirty and
 * schedule a rebind.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class NewsListGenericHeaderBinding extends ViewDataBinding {
    public final ConstraintLayout content;
    public final static int clinit = 0;
    public String mTitle;
    public NewsListGenericHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout content
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.content = content;
    }
    public abstract void setTitle(String title);

    @androidx.annotation.NonNull
    public static NewsListGenericHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so callers without a custom component can inflate directly.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsListGenericHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_generic_header, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public String getTitle() {
        // Returns the last value given to setTitle, or null before any call.
        return mTitle;
    }
}
