/*
 * Declares a binding for audio_playlist_error that has no view fields and no variables. Both
 * inflate overloads end in DataBindingUtil.inflate with that layout id.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_error: the row shown when the playlist failed to load.
 */
public abstract class AudioPlaylistErrorBinding extends ViewDataBinding {

    /**
     * Only the counts and component go up to ViewDataBinding; there are no child views to pass.
     */
    protected AudioPlaylistErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static AudioPlaylistErrorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistErrorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component whose type is not DataBindingComponent fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_error, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
