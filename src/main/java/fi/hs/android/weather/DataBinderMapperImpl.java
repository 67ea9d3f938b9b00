/*
 * Finds the binding for a weather layout. The static lookup maps weather_fragment to 1 and
 * weather_view to 2, and getDataBinder turns that number into a switch case. Each case checks that
 * the root view's tag equals the tag expected for that layout, then builds its Impl class. Layouts
 * the lookup doesn't hold give null, so the base adapters mapper from collectDependencies can
 * handle them.
 */
package fi.hs.android.weather;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.weather.databinding.WeatherFragmentBindingImpl;
import fi.hs.android.weather.databinding.WeatherViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the layouts of fi.hs.android.weather to their bindings, by the tag of the layout root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The 2 is only the starting capacity, for the two entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.weather.R.layout.weather_fragment, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.weather.R.layout.weather_view, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: weather_view gives 2, while a layout from another module is missing and gives 0,
    // which ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A tag that doesn't match throws instead of returning null, so a wrong root view isn't
          // bound with the wrong class.
          if ("layout/weather_fragment_0".equals(tag)) {
            return new WeatherFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/weather_view_0".equals(tag)) {
            return new WeatherViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_view is invalid. Received: " + tag);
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
    // Neither weather layout is built from several root views here. The call gives null unless the
    // layout is known and the first view has no tag, which throws.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }
}
