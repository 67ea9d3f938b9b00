package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AudioPlaylistSectionsHeaderBinding extends ViewDataBinding {

    // titleText is not stored
    public AudioPlaylistSectionsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        // No variables are declared; only the observed field count reaches the base.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
