package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the loading layout. It declares no variable and keeps no view fields.
 */
public abstract class IapFeedbackLoadingFragmentBinding extends ViewDataBinding {

    public IapFeedbackLoadingFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView loadingText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
