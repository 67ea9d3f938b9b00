/*
 * Abstract binding for the playlist activity layout: it exposes the change-playlist text, the
 * fragment container and the title view, holds the bound AudioServiceStatus in mStatus, and offers
 * inflate factories. The concrete subclass supplies setStatus and the logic that writes the status
 * into the views.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.audio.AudioServiceStatus;

public abstract class AudioPlaylistActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView changePlaylist;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final TextView title;

  @Nullable
  public AudioServiceStatus mStatus;

  /**
   * The views arrive already located by the subclass constructor; _localFieldCount is the number
   * of observable slots the subclass will register.
   */
  public AudioPlaylistActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView changePlaylist, FrameLayout fragment, TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePlaylist = changePlaylist;
    this.fragment = fragment;
    this.title = title;
  }

  /**
   * The subclass shown here stores the value in mStatus, marks it dirty and requests a rebind.
   */
  public abstract void setStatus(@Nullable AudioServiceStatus status);

    @Nullable
    public AudioServiceStatus getStatus() {
        return mStatus;
    }

    @NonNull
    public static AudioPlaylistActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Falls back to the default DataBindingComponent set through DataBindingUtil, which may be
        // null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlaylistActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates audio_playlist_activity and returns its binding; the component argument must be
        // a DataBindingComponent or null, or the cast throws.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_playlist_activity, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
