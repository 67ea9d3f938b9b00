package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with one nullable subtitle. Subclasses pass their own local field count.
 */
public abstract class NewsEditionCoverSubtitleBinding extends ViewDataBinding {

  @Bindable public String mSubtitle;

  public NewsEditionCoverSubtitleBinding(
      final Object _bindingComponent,
      final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSubtitle(@Nullable String subtitle);
}
