/*
 * Turns a layout id plus an inflated view into the matching binding class for four layouts of this
 * module. The static table gives each layout resource id a local number from 1 to 4. The
 * single-view overload switches on that number and checks that the root's tag names the same
 * layout before it builds the binding. The array overload has no cases, so it returns null even
 * for a known layout once the tag check passes. collectDependencies adds the button module's
 * mapper next to the shared ones.
 */
package com.fenravo.snap.checkedimageview;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBindingImpl;
import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewCheckBindingImpl;
import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewImageBindingImpl;
import com.fenravo.snap.checkedimageview.databinding.FollowButtonBindingImpl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity of 4 matches the four entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);
  static {
    // Local ids start at 1 because get returns 0 for layouts that are missing from the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checked_image_view, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checked_image_view_check, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checked_image_view_image, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_button, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must spell the same layout as the id. For example, R.layout.follow_button maps
          // to 4, so the view's tag must equal "layout/follow_button_0"; any other tag throws
          // IllegalArgumentException that includes the received tag.
          if ("layout/checked_image_view_0".equals(tag)) {
            return new CheckedImageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checked_image_view is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/checked_image_view_check_0".equals(tag)) {
            return new CheckedImageViewCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checked_image_view_check is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/checked_image_view_image_0".equals(tag)) {
            return new CheckedImageViewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checked_image_view_image is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/follow_button_0".equals(tag)) {
            return new FollowButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout this still requires a tag on the first view, and it then returns null
      // because no case matches.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six add calls, including the button module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }
}
