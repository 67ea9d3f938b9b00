/*
 * Declares the playlist screen's binding, which holds a RecyclerView, the included control panel
 * binding, and four bindable values the subclass passes on to that panel. currentItem is held here
 * as an ObservableField, while the panel takes a plain PlaylistItem, so the subclass unwraps it
 * when binding. Both inflate overloads end in DataBindingUtil.inflate with
 * audio_playlist_fragment.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_fragment: the queue list and the included control panel.
 */
public abstract class AudioPlaylistFragmentBinding extends ViewDataBinding {
    /**
     * recyclerView is mapped by its id. panel is the nested binding of the included layout, not a
     * View.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final AudioPlaylistControlPanelBinding panel;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceBindingHandler mHandlers;
    /**
     * This is the only observable variable, so its content can change and trigger a rebind without
     * another setCurrentItem call.
     */
    @Bindable
    protected androidx.databinding.ObservableField<fi.hs.android.common.api.audio.PlaylistItem> mCurrentItem;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;
    /**
     * A primitive int, so it reads 0 until setSkipAmountSeconds is called.
     */
    @Bindable
    protected int mSkipAmountSeconds;

    protected AudioPlaylistFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, AudioPlaylistControlPanelBinding panel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.panel = panel;
    }

    public abstract void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceBindingHandler getHandlers() {
        return mHandlers;
    }

    /**
     * Passing null drops the observable, and the panel then receives a null item.
     */
    public abstract void setCurrentItem(@Nullable androidx.databinding.ObservableField<fi.hs.android.common.api.audio.PlaylistItem> currentItem);

    @Nullable
    public androidx.databinding.ObservableField<fi.hs.android.common.api.audio.PlaylistItem> getCurrentItem() {
        return mCurrentItem;
    }

    public abstract void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus status);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceStatus getStatus() {
        return mStatus;
    }

    public abstract void setSkipAmountSeconds(int skipAmountSeconds);

    public int getSkipAmountSeconds() {
        return mSkipAmountSeconds;
    }

    @NonNull
    public static AudioPlaylistFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component not of type DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
