/*
 * Declares the divider row's bindable status and the playlist item above it, with no view fields.
 * The static inflate overloads inflate audio_playlist_divider through DataBindingUtil. The setters
 * are abstract, and the getters return whatever the subclass stored, which is null until a setter
 * runs.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_divider: the line under a playlist row.
 */
public abstract class AudioPlaylistDividerBinding extends ViewDataBinding {
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;
    @Bindable
    protected fi.hs.android.common.api.audio.PlaylistItem mPlaylistItemAbove;

    /**
     * Only the counts and component go up to ViewDataBinding, because no child view is exposed.
     */
    protected AudioPlaylistDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus status);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceStatus getStatus() {
        return mStatus;
    }

    public abstract void setPlaylistItemAbove(@Nullable fi.hs.android.common.api.audio.PlaylistItem playlistItemAbove);

    @Nullable
    public fi.hs.android.common.api.audio.PlaylistItem getPlaylistItemAbove() {
        return mPlaylistItemAbove;
    }

    @NonNull
    public static AudioPlaylistDividerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component. When attachToRoot is true, the row is attached only if root
        // is non-null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistDividerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_divider, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
