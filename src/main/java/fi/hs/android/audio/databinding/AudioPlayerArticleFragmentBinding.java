/*
 * Declares the typed view binding for the audio player's article fragment, holding its scroll
 * content, section, paywall icon and time views. It also holds an error message and an observable
 * current article. `inflate` hands the layout to `DataBindingUtil`, which builds the concrete
 * subclass. The subclass watches the article observable so that replacing its value rebinds the
 * views.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

public abstract class AudioPlayerArticleFragmentBinding extends ViewDataBinding {
  @NonNull public final ScrollView content;
  @NonNull public final TextView department;
  @NonNull public final ImageView hardpaywallIcon;
  @NonNull public final TextView time;

  /**
   * Backing field for `getErrorMessage`; null and non-null select which of the content and error
   * views is shown.
   */
  @Nullable public String mErrorMessage;

  /**
   * The field object itself is held; changes to its value are picked up through the registration
   * made in the subclass setter.
   */
  @Nullable public ObservableField<Article> mCurrentArticle;

  /**
   * `localFieldCount` counts the observables the subclass registers for; the views are the ones
   * already mapped from the layout.
   */
  public AudioPlayerArticleFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull ScrollView content, @NonNull TextView department, @NonNull ImageView hardpaywallIcon,
      @NonNull ConstraintLayout imageAndText, @NonNull TextView time) {
    super(bindingComponent, root, localFieldCount);
    this.content = content;
    this.department = department;
    this.hardpaywallIcon = hardpaywallIcon;
    this.time = time;
  }

  public abstract void setErrorMessage(@Nullable String errorMessage);

  public abstract void setCurrentArticle(@Nullable ObservableField<Article> currentArticle);

    @Nullable
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Nullable
    public ObservableField<Article> getCurrentArticle() {
        return mCurrentArticle;
    }

    @NonNull
    public static AudioPlayerArticleFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component. The concrete binding requires a non-null component,
        // so a component must have been installed beforehand.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioPlayerArticleFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // `component` is cast to `DataBindingComponent`, so an object of another type throws
        // `ClassCastException`.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_player_article_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
