/*
 * Base binding type for front_toolbar_text_link, with two variables: a click listener and a text.
 * It declares no view fields. Its static inflate helpers inflate the layout through
 * DataBindingUtil, using either the default component or one passed in.
 */
package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FrontToolbarTextLinkBinding extends ViewDataBinding  {

    // variables
    @Bindable
    public View.OnClickListener mOnClick;
    @Bindable
    public String mText;

    /**
     * localFieldCount is passed through unchanged; the implementation uses 0 because neither
     * variable is observable.
     */
    public FrontToolbarTextLinkBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setOnClick(@Nullable View.OnClickListener onClick);
    public abstract void setText(@Nullable String text);

    @androidx.annotation.NonNull
    public static FrontToolbarTextLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FrontToolbarTextLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast without a check, so a non-DataBindingComponent object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.front_toolbar_text_link, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Nullable
    public String getText() {
        return mText;
    }
}
