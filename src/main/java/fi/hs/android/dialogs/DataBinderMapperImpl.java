/*
 * Maps layout ids to their binding classes for this module. A static table turns each of four
 * layout ids into a case number, and getDataBinder uses that number to check the root view's tag
 * and build the matching binding. collectDependencies lists the mappers of the modules this one
 * builds on, so layouts missing from the table can be resolved by them. An id not in the table
 * gives null rather than an error.
 */
package fi.hs.android.dialogs;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.dialogs.databinding.DialogsBottomDialogBindingImpl;
import fi.hs.android.dialogs.databinding.DialogsBottomDialogButtonBindingImpl;
import fi.hs.android.dialogs.databinding.DialogsButtonBindingImpl;
import fi.hs.android.dialogs.databinding.DialogsDefaultBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout ids and values are the case numbers 1 to 4 used by the switch below.
   * SparseIntArray.get returns 0 for an absent key, so 0 is never used as a case number.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog, 1);
      INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.dialogs.R.layout.dialogs_bottom_dialog_button, 2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.dialogs.R.layout.dialogs_button, 3);
      INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.dialogs.R.layout.dialogs_default, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.fenravo.android.DataBinderMapperImpl());
      result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
      result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
      result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
      result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id not in the table reads as 0, which skips the whole block and reaches the final return
    // null, so nothing is built.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag of its own layout's root. Any other tag throws
      // IllegalArgumentException, and the message includes the tag that was received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialogs_bottom_dialog_0".equals(tag)) {
            return new DialogsBottomDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialogs_bottom_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialogs_bottom_dialog_button_0".equals(tag)) {
            return new DialogsBottomDialogButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialogs_bottom_dialog_button is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialogs_button_0".equals(tag)) {
            return new DialogsButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialogs_button is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialogs_default_0".equals(tag)) {
            return new DialogsDefaultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialogs_default is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
