/*
 * Resolves this module's two layouts, notification_item and notification_settings_layout, to their
 * concrete binding classes. A static table maps each layout resource id to local index 1 or 2. The
 * single-view getDataBinder looks the id up, requires the root view's tag to match the expected
 * layout tag, and then constructs the matching binding. Ids outside the table give null.
 * collectDependencies names six other modules' mappers, each newly created per call.
 */
package fi.hs.android.notificationsettings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.notificationsettings.databinding.NotificationItemBindingImpl;
import fi.hs.android.notificationsettings.databinding.NotificationSettingsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_NOTIFICATIONITEM = 1;

  private static final int LAYOUT_NOTIFICATIONSETTINGSLAYOUT = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    // The table is filled once when the class loads, so getDataBinder can rely on both entries
    // being present.
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.notificationsettings.R.layout.notification_item, LAYOUT_NOTIFICATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.notificationsettings.R.layout.notification_settings_layout, LAYOUT_NOTIFICATIONSETTINGSLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.dialogs.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, the id of notification_settings_layout maps to 2, while another module's layout
    // id maps to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked against its expected tag, so
      // the call fails instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_NOTIFICATIONITEM: {
          // The root tag has to be exactly this layout's name with the _0 suffix; any other tag
          // raises IllegalArgumentException rather than building a binding over the wrong view
          // tree.
          if ("layout/notification_item_0".equals(tag)) {
            return new NotificationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for notification_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONSETTINGSLAYOUT: {
          if ("layout/notification_settings_layout_0".equals(tag)) {
            return new NotificationSettingsLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for notification_settings_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table, because each matched case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The array overload checks for a tag on views[0] but constructs nothing, so it returns null
    // even for a known id once that check passes.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

}
