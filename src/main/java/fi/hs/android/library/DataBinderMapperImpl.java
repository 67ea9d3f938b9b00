/*
 * Resolves the module's single layout, library_view, to LibraryViewBindingImpl after checking the
 * root view's tag. collectDependencies hands the base adapters' mapper to the caller so that
 * lookups can also reach it.
 */
package fi.hs.android.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.library.databinding.LibraryViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's one layout, library_view, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.library.R.layout.library_view, 1);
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
    // SparseIntArray.get returns 0 for unknown ids, so any layout other than library_view falls
    // through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must equal this exact root tag; a null tag or any other string throws instead of
      // returning null.
      if ("layout/library_view_0".equals(tag)) {
        return new LibraryViewBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for library_view is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root layouts are not handled here: null comes back for every input.
    return null;
  }
}
