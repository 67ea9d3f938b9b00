/*
 * Builds the binding object for an inflated view of one of the settings module's nine layouts.
 * getDataBinder maps the layout resource id to a local index through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then requires the root tag layout/<name>_0 before constructing the matching Impl class. Unknown
 * ids, and arrays of views without a tag problem, give null. collectDependencies returns the five
 * mappers of the libraries and modules this one depends on.
 */
package fi.hs.android.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.databinding.SettingsFragmentBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemEmptyBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemHeaderBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemInfoBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemLinkBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemLogOutBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemPublisherBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemSettingBindingImpl;
import fi.hs.android.settings.databinding.SettingsItemSwitchBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the bindings of this module's layouts; other layouts are left to the mappers of
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Index of each layout of this module; 0 (SparseIntArray's default) means not ours.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_empty, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_header, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_info, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_link, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_log_out, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_publisher, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_setting, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item_switch, 9);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 5 fits the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.settings_item_link gives 5, and an id from another module gives 0 and ends
    // at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only ids from this module get this far, and for them a missing tag throws instead of
      // returning null.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1:
          // Only the _0 variant is accepted. A root tagged layout/settings_fragment_1, for
          // example, throws IllegalArgumentException quoting that tag.
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        case 2:
          if ("layout/settings_item_empty_0".equals(tag)) {
            return new SettingsItemEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_empty is invalid. Received: " + tag);
        case 3:
          if ("layout/settings_item_header_0".equals(tag)) {
            return new SettingsItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_header is invalid. Received: " + tag);
        case 4:
          if ("layout/settings_item_info_0".equals(tag)) {
            return new SettingsItemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_info is invalid. Received: " + tag);
        case 5:
          if ("layout/settings_item_link_0".equals(tag)) {
            return new SettingsItemLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_link is invalid. Received: " + tag);
        case 6:
          if ("layout/settings_item_log_out_0".equals(tag)) {
            return new SettingsItemLogOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_log_out is invalid. Received: " + tag);
        case 7:
          if ("layout/settings_item_publisher_0".equals(tag)) {
            return new SettingsItemPublisherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_publisher is invalid. Received: " + tag);
        case 8:
          if ("layout/settings_item_setting_0".equals(tag)) {
            return new SettingsItemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_item_setting is invalid. Received: " + tag);
        case 9:
          if ("layout/settings_item_switch_0".equals(tag)) {
            return new SettingsItemSwitchBindingImpl(component, view);
          }
          // Cases 1 to 9 each end in a return or a throw, so none falls through into the next.
          throw new IllegalArgumentException("The tag for settings_item_switch is invalid. Received: " + tag);
        // No other value can come from the table, so only an unknown index would reach here.
        default:
          break;
      }
    }
    // Null tells the caller this module does not own the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of this module's layouts has a merge root, so a group of views is never ours.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      // Thrown only for a known layout whose first view has no tag; null or empty arrays, unknown
      // ids and tagged first views return null.
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
