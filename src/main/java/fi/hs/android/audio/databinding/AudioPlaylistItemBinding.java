/*
 * Declares the views and bindable variables of one playlist row. The title view is fixed when the
 * binding is built. Status, handlers and the playlist item live in fields that subclasses fill
 * through the abstract setters. Each getter returns whatever was last stored, or null before any
 * set. Both inflate overloads end in DataBindingUtil.inflate with the audio_playlist_item layout.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_item: one row of the playlist queue.
 */
public abstract class AudioPlaylistItemBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor, so the row's title view never changes for the life of the
     * binding.
     */
    @NonNull
    public final android.widget.TextView title;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceBindingHandler mHandlers;
    @Bindable
    protected fi.hs.android.common.api.audio.PlaylistItem mPlaylistItem;

    protected AudioPlaylistItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    /**
     * Subclasses store the value in mStatus; the getter below only reads that field.
     */
    public abstract void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus status);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceStatus getStatus() {
        return mStatus;
    }

    public abstract void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceBindingHandler getHandlers() {
        return mHandlers;
    }

    public abstract void setPlaylistItem(@Nullable fi.hs.android.common.api.audio.PlaylistItem playlistItem);

    @Nullable
    public fi.hs.android.common.api.audio.PlaylistItem getPlaylistItem() {
        return mPlaylistItem;
    }

    @NonNull
    public static AudioPlaylistItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the default component registered with
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component is cast to DataBindingComponent, so null passes through but any other type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
