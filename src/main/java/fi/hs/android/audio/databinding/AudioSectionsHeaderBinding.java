package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Declares no variables and no named views. The layout is reached only through the root.
 */
public abstract class AudioSectionsHeaderBinding extends ViewDataBinding {
    public AudioSectionsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
