/*
 * Declares the typed view binding for the audio player activity layout, holding its back button,
 * fragment container and two included layouts. It also holds the subscribe-button data and the
 * service status. `inflate` hands the layout to `DataBindingUtil`, which returns the concrete
 * subclass. Its setters mark state dirty and schedule a rebind that pushes values into the views.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.databinding.ArticleToolbarItemsBinding;
import fi.hs.android.common.api.audio.AudioServiceStatus;
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData;
import fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding;

public abstract class AudioPlayerActivityBinding extends ViewDataBinding {
  @NonNull public final FrameLayout backButton;
  @NonNull public final FrameLayout fragment;
  @NonNull public final FrontTopCenterWidgetBinding subscribeButtonLayout;
  @NonNull public final ArticleToolbarItemsBinding toolbarItemLayout;

  /**
   * Backing field for `getSubscribeButtonData`; written only through the subclass's
   * `setSubscribeButtonData`, which also marks it dirty.
   */
  @Nullable public FrontTopCenterWidgetData mSubscribeButtonData;

  /**
   * Backing field for `getStatus`; set by the subclass's `setStatus`.
   */
  @Nullable public AudioServiceStatus mStatus;

  /**
   * `localFieldCount` is the number of observable slots the subclass watches; the views come from
   * the already-mapped layout.
   */
  public AudioPlayerActivityBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull FrameLayout backButton, @NonNull FrameLayout fragment,
      @NonNull FrontTopCenterWidgetBinding subscribeButtonLayout, @NonNull Toolbar toolbar,
      @NonNull ArticleToolbarItemsBinding toolbarItemLayout) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.fragment = fragment;
    this.subscribeButtonLayout = subscribeButtonLayout;
    this.toolbarItemLayout = toolbarItemLayout;
  }

  public abstract void setSubscribeButtonData(@Nullable FrontTopCenterWidgetData subscribeButtonData);

  public abstract void setStatus(@Nullable AudioServiceStatus status);

    @Nullable
    public FrontTopCenterWidgetData getSubscribeButtonData() {
        return mSubscribeButtonData;
    }

    @Nullable
    public AudioServiceStatus getStatus() {
        return mStatus;
    }

    @NonNull
    public static AudioPlayerActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument overload with the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlayerActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // `component` is cast, so a non-null object that is not a `DataBindingComponent` throws
        // `ClassCastException` here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_player_activity, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
