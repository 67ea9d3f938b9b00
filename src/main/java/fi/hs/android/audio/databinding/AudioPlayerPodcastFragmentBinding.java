/*
 * Declares the typed binding for the audio_player_podcast_fragment layout. It holds three string
 * variables, title, text and picture URL, and exposes the content scroll view. A concrete subclass
 * implements the setters, and inflate lets DataBindingUtil create that subclass.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AudioPlayerPodcastFragmentBinding extends ViewDataBinding {
  /**
   * These strings are read by the getters below and assigned by the subclass setters.
   */
  public String mPictureUrl;

  public String mText;

  public String mTitle;

  @NonNull
  public final ScrollView content;

  /**
   * The scroll view arrives already resolved from the layout.
   */
  public AudioPlayerPodcastFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setText(@Nullable String text);

  public abstract void setPictureUrl(@Nullable String pictureUrl);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getText() {
        return mText;
    }

    @Nullable
    public String getPictureUrl() {
        return mPictureUrl;
    }

    @NonNull
    public static AudioPlayerPodcastFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Passes the default component currently set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlayerPodcastFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_player_podcast_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
