/*
 * Declares the two icon views and the bindable handler and status of the play/pause toggle. Its
 * inflate overloads inflate audio_playlist_control_play_pause_button through DataBindingUtil.
 * AudioPlaylistControlPlayPauseButtonBindingImpl implements the setters: each stores its value,
 * marks a dirty bit and requests a rebind. Its executeBindings then decides which icon shows.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_control_play_pause_button: the play/pause toggle.
 */
public abstract class AudioPlaylistControlPlayPauseButtonBinding extends ViewDataBinding {
    /**
     * The Impl subclass passes play from mapped view index 1 and pause from index 2.
     */
    @NonNull
    public final android.widget.ImageView play;
    @NonNull
    public final android.widget.ImageView pause;
    /**
     * Both start null. The Impl's executeBindings reads these fields rather than setter arguments,
     * so only the latest value stored before a pass is bound.
     */
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceBindingHandler mHandlers;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;

    protected AudioPlaylistControlPlayPauseButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView play, android.widget.ImageView pause) {
        super(_bindingComponent, _root, _localFieldCount);
        this.play = play;
        this.pause = pause;
    }

    public abstract void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceBindingHandler getHandlers() {
        return mHandlers;
    }

    public abstract void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus status);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceStatus getStatus() {
        return mStatus;
    }

    @NonNull
    public static AudioPlaylistControlPlayPauseButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistControlPlayPauseButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_control_play_pause_button, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
