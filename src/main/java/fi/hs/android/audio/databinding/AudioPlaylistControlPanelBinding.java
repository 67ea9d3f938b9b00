/*
 * Declares the bindable state of the playlist's bottom panel, which is the skip amount, service
 * status, current playlist item and handler. The static inflate overloads inflate
 * audio_playlist_control_panel through DataBindingUtil. AudioPlaylistFragmentBindingImpl holds one
 * of these as its included panel. It calls these setters from its own bind pass whenever the
 * matching dirty bits are set.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_playlist_control_panel: the bottom panel of the playlist.
 */
public abstract class AudioPlaylistControlPanelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout panel;
    /**
     * mSkipAmountSeconds is a primitive int, so getSkipAmountSeconds returns 0 until the setter
     * runs. The other three fields read null until then.
     */
    @Bindable
    protected int mSkipAmountSeconds;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;
    @Bindable
    protected fi.hs.android.common.api.audio.PlaylistItem mCurrentItem;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceBindingHandler mHandlers;

    protected AudioPlaylistControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout panel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.panel = panel;
    }

    public abstract void setSkipAmountSeconds(int skipAmountSeconds);

    public int getSkipAmountSeconds() {
        return mSkipAmountSeconds;
    }

    public abstract void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus status);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceStatus getStatus() {
        return mStatus;
    }

    /**
     * Takes a plain PlaylistItem. The fragment binding unwraps its ObservableField with get()
     * before calling this, so a missing field and a null value both arrive here as null.
     */
    public abstract void setCurrentItem(@Nullable fi.hs.android.common.api.audio.PlaylistItem currentItem);

    @Nullable
    public fi.hs.android.common.api.audio.PlaylistItem getCurrentItem() {
        return mCurrentItem;
    }

    public abstract void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers);

    @Nullable
    public fi.hs.android.common.api.audio.AudioServiceBindingHandler getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static AudioPlaylistControlPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistControlPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Reached by the three-argument overload with the default component. A non-null component
        // of another type fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_control_panel, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
