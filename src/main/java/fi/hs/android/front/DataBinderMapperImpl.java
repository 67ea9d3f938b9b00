/*
 * Maps this module's layout resource ids to binding classes. A static table turns a resource id
 * into a local index from 1 to 6. getDataBinder checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding. Layouts missing from the table give
 * null. collectDependencies supplies the mappers of other modules and libraries, so lookups can
 * fall through to them.
 */
package fi.hs.android.front;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.front.databinding.FrontActivityBindingImpl;
import fi.hs.android.front.databinding.FrontToolbarTextLinkBindingImpl;
import fi.hs.android.front.databinding.SideMenuBindingImpl;
import fi.hs.android.front.databinding.SideMenuHeaderBindingImpl;
import fi.hs.android.front.databinding.SideMenuItemBindingImpl;
import fi.hs.android.front.databinding.SideMenuItemHeaderBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Each key is a layout resource id and each value is the local index used by the switch.
   * SparseIntArray.get returns 0 for a missing key, which is why the indexes start at 1.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.front_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.front_toolbar_text_link, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.side_menu, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.side_menu_header, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.side_menu_item, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.front.R.layout.side_menu_item_header, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id that is not registered here gives 0, skips the block and returns
    // null, so another mapper can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag means the view was not inflated from a layout prepared for data binding. The
      // method fails fast instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag "layout/front_activity_0" is accepted. Any other tag, including one
          // for a different variant of the same layout, throws.
          if ("layout/front_activity_0".equals(tag)) {
            return new FrontActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for front_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/front_toolbar_text_link_0".equals(tag)) {
            return new FrontToolbarTextLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for front_toolbar_text_link is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/side_menu_0".equals(tag)) {
            return new SideMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/side_menu_header_0".equals(tag)) {
            return new SideMenuHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu_header is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/side_menu_item_0".equals(tag)) {
            return new SideMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/side_menu_item_header_0".equals(tag)) {
            return new SideMenuItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu_item_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts absent from the table, because every case above either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even when the tag is present, no case builds a
      // binding here, so this overload returns null for every layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 11 matches the eleven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new fi.hs.android.bottomnavigation.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.dialogs.DataBinderMapperImpl());
    result.add(new fi.hs.android.fronttopcenterwidget.DataBinderMapperImpl());
    result.add(new fi.hs.android.inapppurchase.ui.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    result.add(new fi.hs.android.weather.DataBinderMapperImpl());
    return result;
  }
}
