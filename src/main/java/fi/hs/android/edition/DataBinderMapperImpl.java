/*
 * Maps this module's layout resource ids to the binding classes that wrap an inflated view. A
 * static table turns each of the eight layout ids into a local number from 1 to 8. getDataBinder
 * looks up that number, checks the root view's tag string and builds the matching binding. A
 * layout id missing from the table yields null. collectDependencies returns the mappers of the
 * base adapters library and of other modules, alongside this one.
 */
package fi.hs.android.edition;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.edition.databinding.EditionActivityBindingImpl;
import fi.hs.android.edition.databinding.EditionArticleActivityBindingImpl;
import fi.hs.android.edition.databinding.EditionArticleActivityBindingSw600dpImpl;
import fi.hs.android.edition.databinding.EditionEditorialBoardInfoBindingImpl;
import fi.hs.android.edition.databinding.EditionSectionFragmentBindingImpl;
import fi.hs.android.edition.databinding.EditionSectionTitleBindingImpl;
import fi.hs.android.edition.databinding.EditionTabBindingImpl;
import fi.hs.android.edition.databinding.EditionToolbarLeftTitleBindingImpl;
import fi.hs.android.edition.databinding.EditionToolbarTitleBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so a result
   * of 0 means the layout is not one of these eight. The initial capacity of 8 matches the eight
   * entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_activity, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_article_activity, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_editorial_board_info, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_section_fragment, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_section_title, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_tab, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_toolbar_left_title, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.edition.R.layout.edition_toolbar_title, 8);
      }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list on each call with one new mapper per dependency. There are eight in all,
    // so the capacity matches the count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new fi.hs.android.article.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.fronttopcenterwidget.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    result.add(new fi.hs.android.richiead.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id of edition_article_activity gives 2 and selects the second case. Any id not
    // in the table gives 0, skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag holds the resource folder and the layout name, ending in _0 for the root. It tells
      // apart variants of the same layout that share one id, and a view with no tag fails
      // immediately.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/edition_activity_0".equals(tag)) {
            return new EditionActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/edition_article_activity_0".equals(tag)) {
            return new EditionArticleActivityBindingImpl(component, view);
          }
          // A view inflated from the sw600dp folder carries this tag, so wide screens get the
          // Sw600dp binding and the default folder gets the plain one. Any other tag falls through
          // to the exception.
          if ("layout-sw600dp/edition_article_activity_0".equals(tag)) {
            return new EditionArticleActivityBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_article_activity is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/edition_editorial_board_info_0".equals(tag)) {
            return new EditionEditorialBoardInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_editorial_board_info is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/edition_section_fragment_0".equals(tag)) {
            return new EditionSectionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_section_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/edition_section_title_0".equals(tag)) {
            return new EditionSectionTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_section_title is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/edition_tab_0".equals(tag)) {
            return new EditionTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_tab is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/edition_toolbar_left_title_0".equals(tag)) {
            return new EditionToolbarLeftTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_toolbar_left_title is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/edition_toolbar_title_0".equals(tag)) {
            return new EditionToolbarTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edition_toolbar_title is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Handles layouts inflated as several root views. Only the first view's tag is checked. No
    // case follows that check, so the method returns null whenever it does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
