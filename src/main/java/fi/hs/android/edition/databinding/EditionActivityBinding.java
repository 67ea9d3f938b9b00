/*
 * Declares typed handles for the edition_activity layout: toolbar, tab strip, pager, control panel
 * and two included layouts. Each is exposed as a final field set once in the constructor. The
 * static inflate methods inflate edition_activity through DataBindingUtil, which asks the module's
 * mapper for the concrete binding.
 */
package fi.hs.android.edition.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fi.hs.android.article.databinding.ArticleBackButtonBinding;

public abstract class EditionActivityBinding extends ViewDataBinding {
  public final ArticleBackButtonBinding backButton;

  public final LinearLayout controlPanel;

  public final ViewPager pager;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  public final EditionToolbarTitleBinding toolbarTitle;

  /**
   * _localFieldCount is the number of observed slots the base class tracks. Subclasses pass the
   * views and included bindings they found while mapping the layout.
   */
  public EditionActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArticleBackButtonBinding backButton, LinearLayout controlPanel, ViewPager pager,
      TabLayout tabs, Toolbar toolbar, EditionToolbarTitleBinding toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.controlPanel = controlPanel;
    this.pager = pager;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

    @androidx.annotation.NonNull
    public static EditionActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is whatever was set as the
        // process-wide default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component must be a DataBindingComponent, or the cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
