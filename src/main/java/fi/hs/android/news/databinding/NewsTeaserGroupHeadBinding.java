/*
 * Abstract base for the group head layout. It holds only layoutWrapper and binds no variables.
 * inflate loads news_teaser_group_head through DataBindingUtil, using the default component in the
 * three-argument form.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the head that opens a teaser group. It binds no values.
 */
public abstract class NewsTeaserGroupHeadBinding extends ViewDataBinding {
    /**
     * Set once by the implementation's constructor and never reassigned.
     */
    @NonNull
    public final android.view.View layoutWrapper;

    protected NewsTeaserGroupHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View layoutWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutWrapper = layoutWrapper;
    }

    @NonNull
    public static NewsTeaserGroupHeadBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsTeaserGroupHeadBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // component is cast, so an object that is not a DataBindingComponent throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_group_head, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
