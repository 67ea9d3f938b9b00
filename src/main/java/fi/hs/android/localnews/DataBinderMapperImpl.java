/*
 * Maps localnews_header to LocalnewsHeaderBindingImpl after checking the root view's tag, and
 * lists the base adapters' mapper as the one dependency. Layout ids are first translated to a
 * local number through INTERNAL_LAYOUT_ID_LOOKUP, and the switch in getDataBinder dispatches on
 * that number.
 */
package fi.hs.android.localnews;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.localnews.databinding.LocalnewsHeaderBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the layouts of fi.hs.android.localnews to their bindings, by the tag of the layout root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // The value 1 is the case number in getDataBinder's switch; 0 would read as an unknown layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.localnews.R.layout.localnews_header, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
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
          // A mismatched tag throws rather than returning null, so a view from another layout is
          // not bound as this one.
          if ("layout/localnews_header_0".equals(tag)) {
            return new LocalnewsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for localnews_header is invalid. Received: " + tag);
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
    // Unknown layouts and a tagged first view both give null; only a known layout whose first view
    // has no tag reaches the throw below.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }
}
