package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a no-content view with one bindable message string.
 */
public abstract class IssuesNoContentBinding extends ViewDataBinding {
    @Bindable
    public String mMessage;

    public IssuesNoContentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Null is allowed as a message.
     */
    public abstract void setMessage(@Nullable String message);
}
