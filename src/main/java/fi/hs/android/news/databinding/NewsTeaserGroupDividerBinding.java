/*
 * Abstract base for the group divider, holding two boolean inputs, negative and highlight, and the
 * layoutWrapper view they style. Subclasses implement the setters to store the value and schedule
 * a rebind. The getters return the stored values, which are false until set. inflate loads
 * news_teaser_group_divider through DataBindingUtil.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the divider between teasers of a group; negative and highlight set the divider state.
 */
public abstract class NewsTeaserGroupDividerBinding extends ViewDataBinding {
    /**
     * This is the view whose negative and highlight states the implementation sets on each pass.
     */
    @NonNull
    public final android.view.View layoutWrapper;
    /**
     * Defaults to false; the implementation applies both flags together on every binding pass.
     */
    @Bindable
    protected boolean mNegative;
    @Bindable
    protected boolean mHighlight;

    protected NewsTeaserGroupDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View layoutWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutWrapper = layoutWrapper;
    }

    public abstract void setNegative(boolean negative);

    public boolean getNegative() {
        return mNegative;
    }

    public abstract void setHighlight(boolean highlight);

    public boolean getHighlight() {
        return mHighlight;
    }

    @NonNull
    public static NewsTeaserGroupDividerBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsTeaserGroupDividerBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes this cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_teaser_group_divider, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
