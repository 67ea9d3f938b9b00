/*
 * Declares the binding type for the tag_activity layout, holding its root LinearLayout and the
 * FrameLayout meant for content. Both inflate overloads end in DataBindingUtil.inflate with
 * R.layout.tag_activity, so callers get a concrete subclass typed as this class without naming it.
 */
package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TagActivityBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout activityTag;

    @NonNull
    public final FrameLayout contentLayout;

    public TagActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout activityTag, FrameLayout contentLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityTag = activityTag;
        this.contentLayout = contentLayout;
    }

    @androidx.annotation.NonNull
    public static TagActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which may be null when none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static TagActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of any other type
        // throws ClassCastException; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.tag.R.layout.tag_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
