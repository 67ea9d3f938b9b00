/*
 * Abstract base for the loading row. It declares no variables, so all it adds to ViewDataBinding
 * is the pair of inflate factories. The three-argument form passes DataBindingUtil's default
 * component to the four-argument form, which inflates news_show_more_loading.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the row shown while more of a list loads. It binds no values.
 */
public abstract class NewsShowMoreLoadingBinding extends ViewDataBinding {

    protected NewsShowMoreLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static NewsShowMoreLoadingBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsShowMoreLoadingBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // A non-null component of any type other than DataBindingComponent makes this cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_show_more_loading, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
