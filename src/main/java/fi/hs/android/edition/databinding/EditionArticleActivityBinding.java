/*
 * Declares typed handles for the edition_article_activity layout. They include bindings for the
 * back button, article content, toolbar items and the two toolbar titles, plus the app bar, status
 * bar background, toolbar and title layout views. Each field is final and set once by the
 * constructor from whatever the concrete subclass found. The default subclass passes null for
 * editionActivityTitle and toolbarTitleLayout, so those fields can be null. The static inflate
 * methods inflate the layout through DataBindingUtil, which returns the subclass matching the
 * inflated variant.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.databinding.ArticleActivityContentBinding;
import fi.hs.android.article.databinding.ArticleBackButtonBinding;
import fi.hs.android.article.databinding.ArticleToolbarItemsBinding;
import fi.hs.android.common.ui.StatusBarBackgroundView;
import fi.hs.android.edition.ToolbarTitleLayout;

public abstract class EditionArticleActivityBinding extends ViewDataBinding {
  public final ArticleBackButtonBinding backButtonLayout;

  public final ArticleActivityContentBinding content;

  public final EditionToolbarLeftTitleBinding editionActivityLeftTitle;

  public final EditionToolbarTitleBinding editionActivityTitle;

  public final View editionAppBarLayout;

  public final StatusBarBackgroundView editionStatusBarBackground;

  public final Toolbar toolbar;

  public final ArticleToolbarItemsBinding toolbarItemLayout;

  public final ToolbarTitleLayout toolbarTitleLayout;

  /**
   * _localFieldCount sets how many observed slots the base class keeps; the default subclass
   * passes 5. Every other argument is stored as given, null included.
   */
  public EditionArticleActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ArticleBackButtonBinding backButtonLayout,
      ArticleActivityContentBinding content,
      EditionToolbarLeftTitleBinding editionActivityLeftTitle,
      EditionToolbarTitleBinding editionActivityTitle, View editionAppBarLayout,
      StatusBarBackgroundView editionStatusBarBackground, Toolbar toolbar,
      ArticleToolbarItemsBinding toolbarItemLayout, ToolbarTitleLayout toolbarTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButtonLayout = backButtonLayout;
    this.content = content;
    this.editionActivityLeftTitle = editionActivityLeftTitle;
    this.editionActivityTitle = editionActivityTitle;
    this.editionAppBarLayout = editionAppBarLayout;
    this.editionStatusBarBackground = editionStatusBarBackground;
    this.toolbar = toolbar;
    this.toolbarItemLayout = toolbarItemLayout;
    this.toolbarTitleLayout = toolbarTitleLayout;
  }

    @androidx.annotation.NonNull
    public static EditionArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionArticleActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The mapper chooses the class from the inflated root's tag. The same call therefore
        // returns the sw600dp binding when Android picks that resource folder.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_article_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
