/*
 * Declares the binding for the edition cover subtitle layout, whose only bindable input is a
 * subtitle string. Callers inflate it, set the subtitle through the abstract setter that a
 * subclass implements, and can read the value back with getSubtitle.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class NewsEditionCoverSubtitleBinding extends ViewDataBinding {

  @Bindable public String mSubtitle;

  public NewsEditionCoverSubtitleBinding(
      final Object _bindingComponent,
      final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSubtitle(@Nullable String subtitle);

    @androidx.annotation.NonNull
    public static NewsEditionCoverSubtitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsEditionCoverSubtitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_edition_cover_subtitle, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public String getSubtitle() {
        return mSubtitle;
    }
}
