/*
 * Declares the typed binding for the audio_player_fragment layout. It holds the data, handlers and
 * status variables, the included control panel binding and the view pager, and leaves the setters
 * to a concrete subclass. Callers get an instance through inflate, which lets DataBindingUtil
 * create the concrete class for that layout.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import fi.hs.android.audio.player.AudioPlayerFragment;
import fi.hs.android.common.api.audio.AudioServiceBindingHandler;
import fi.hs.android.common.api.audio.AudioServiceStatus;

public abstract class AudioPlayerFragmentBinding extends ViewDataBinding {
  /**
   * Holds the value the getters return. The subclass setters assign it and schedule a rebind.
   */
  public AudioPlayerFragment.Data mData;

  public AudioServiceBindingHandler mHandlers;

  public AudioServiceStatus mStatus;

  @NonNull
  public final AudioPlayerControlPanelBinding controlPanel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The panel binding
   * and the pager arrive already resolved from the layout.
   */
  public AudioPlayerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioPlayerControlPanelBinding controlPanel, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlPanel = controlPanel;
    this.viewPager = viewPager;
  }

  public abstract void setHandlers(@Nullable AudioServiceBindingHandler handlers);

  public abstract void setStatus(@Nullable AudioServiceStatus status);

  public abstract void setData(@Nullable AudioPlayerFragment.Data data);

    @Nullable
    public AudioPlayerFragment.Data getData() {
        return mData;
    }

    @Nullable
    public AudioServiceBindingHandler getHandlers() {
        return mHandlers;
    }

    @Nullable
    public AudioServiceStatus getStatus() {
        return mStatus;
    }

    @NonNull
    public static AudioPlayerFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component currently set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlayerFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component is cast here, so anything passed in must be a DataBindingComponent or
        // null.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_player_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
