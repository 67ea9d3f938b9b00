/*
 * Declares the binding for the edition cover layout. It exposes three views from that layout: the
 * cover image, the header text view and the recycler view. It also holds two bindable inputs,
 * layout data and edition cover data, which a concrete subclass pushes into the views. Callers get
 * an instance through inflate, set the inputs through the abstract setters and can read them back
 * through the getters.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import fi.hs.android.common.api.issue.IssueLayoutData;
import fi.hs.android.common.api.model.EditionCover;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public abstract class NewsEditionCoverBinding extends ViewDataBinding {

  /**
   * Current layout-data input, assigned by the subclass setter; it may be null, and then the views
   * bound to it are cleared.
   */
  @Bindable public IssueLayoutData mLayoutData;
  /**
   * Current edition cover input, assigned by the subclass setter; null is allowed and leaves every
   * cover text empty.
   */
  @Bindable public EditionCover mData;

  public final ImageView coverImage;
  public final ExtendedAppearanceTextView header;
  public final RecyclerView recyclerView;

  /**
   * The views arrive already looked up, so they can be final fields that are set once. The local
   * field count tells the base class how many observable slots it must track.
   */
  public NewsEditionCoverBinding(
      final Object _bindingComponent,
      final View _root,
      final int _localFieldCount,
      final ImageView coverImage,
      final ExtendedAppearanceTextView header,
      final RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  public abstract void setLayoutData(@Nullable IssueLayoutData layoutData);

  public abstract void setData(@Nullable EditionCover data);

    @androidx.annotation.NonNull
    public static NewsEditionCoverBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsEditionCoverBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing a non-null object of any other
        // type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_edition_cover, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public IssueLayoutData getLayoutData() {
        return mLayoutData;
    }

    @Nullable
    public EditionCover getData() {
        return mData;
    }
}
