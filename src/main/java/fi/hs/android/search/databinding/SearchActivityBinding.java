package fi.hs.android.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the root FrameLayout of the search activity layout. It declares no bindable variables.
 */
public abstract class SearchActivityBinding extends ViewDataBinding {

    public final FrameLayout contentLayout;

    public SearchActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
    }
}
