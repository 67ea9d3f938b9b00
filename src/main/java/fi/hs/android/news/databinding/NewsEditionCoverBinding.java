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

/**
 * Binding for the edition cover layout. The three view fields are fixed at construction. The two
 * bindable fields are changed only through the abstract setters below.
 */
public abstract class NewsEditionCoverBinding extends ViewDataBinding {

  @Bindable public IssueLayoutData mLayoutData;
  @Bindable public EditionCover mData;

  public final ImageView coverImage;
  public final ExtendedAppearanceTextView header;
  public final RecyclerView recyclerView;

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

  /**
   * Null is accepted. The implementation marks this input dirty and schedules a rebind.
   */
  public abstract void setLayoutData(@Nullable IssueLayoutData layoutData);

  /**
   * Null is accepted. All texts and the picture are then bound as null.
   */
  public abstract void setData(@Nullable EditionCover data);
}
