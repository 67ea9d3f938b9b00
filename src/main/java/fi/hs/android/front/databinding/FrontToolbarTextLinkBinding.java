package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a toolbar text link: a click listener and a text, both nullable, applied to a single
 * root TextView.
 */
public abstract class FrontToolbarTextLinkBinding extends ViewDataBinding  {

    // variables
    @Bindable
    public View.OnClickListener mOnClick;
    @Bindable
    public String mText;

    public FrontToolbarTextLinkBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setOnClick(@Nullable View.OnClickListener onClick);
    public abstract void setText(@Nullable String text);
}
