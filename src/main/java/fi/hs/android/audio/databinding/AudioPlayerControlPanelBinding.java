/*
 * Declares the bindable state of the player control panel, which is a handler, a service status
 * and the player fragment's Data, together with its seek bar views. The static inflate overloads
 * inflate audio_player_control_panel through DataBindingUtil. The setters are abstract, so the
 * concrete subclass decides how a new value schedules a rebind. The getters only return the field
 * last stored.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for audio_player_control_panel: the player controls with the podcast seek bar.
 */
public abstract class AudioPlayerControlPanelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.LinearLayout seekBarContainer;
    /**
     * Read back by the getters below. Each of these fields is null until a setter stores a value.
     */
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceBindingHandler mHandlers;
    @Bindable
    protected fi.hs.android.common.api.audio.AudioServiceStatus mStatus;
    @Bindable
    protected fi.hs.android.audio.player.AudioPlayerFragment.Data mData;

    /**
     * seekBar and seekBarContainer are final and fixed for the binding's lifetime; only the
     * bindable fields change.
     */
    protected AudioPlayerControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.SeekBar seekBar, android.widget.LinearLayout seekBarContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.seekBarContainer = seekBarContainer;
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

    public abstract void setData(@Nullable fi.hs.android.audio.player.AudioPlayerFragment.Data data);

    @Nullable
    public fi.hs.android.audio.player.AudioPlayerFragment.Data getData() {
        return mData;
    }

    @NonNull
    public static AudioPlayerControlPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component. With a null root, attachToRoot true has nothing to attach
        // to.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlayerControlPanelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_player_control_panel, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
