package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the loading fragment; contentLayout is the layout root itself, taken from slot 0.
 */
public abstract class TagLoadingFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout contentLayout;

    public TagLoadingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }
}
