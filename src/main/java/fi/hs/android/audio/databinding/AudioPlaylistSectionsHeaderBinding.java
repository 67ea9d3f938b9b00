/*
 * Base type for the audio playlist sections header layout binding, with inflate entry points that
 * return a binding for a newly inflated view tree.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AudioPlaylistSectionsHeaderBinding extends ViewDataBinding {

    // titleText is not stored
    public AudioPlaylistSectionsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static AudioPlaylistSectionsHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the library's default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistSectionsHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing any other non-null object
        // fails with a ClassCastException; null passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_sections_header, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
