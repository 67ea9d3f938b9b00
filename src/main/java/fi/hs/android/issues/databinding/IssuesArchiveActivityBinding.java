package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the issues archive activity layout. It declares no variables and no child
 * views.
 */
public abstract class IssuesArchiveActivityBinding extends ViewDataBinding {

    public IssuesArchiveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
