/*
 * Translates the two media gallery layout ids to local numbers 1 and 2 and, after checking the
 * root tag, builds the matching binding class. collectDependencies returns six mappers from other
 * modules so lookups can continue there. The multi-view overload only checks the first view's tag,
 * and it returns null in every case that does not throw.
 */
package fi.hs.android.mediagallery;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.mediagallery.databinding.MediaGalleryActivityBindingImpl;
import fi.hs.android.mediagallery.databinding.MediaGalleryItemFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves this module's layout ids to their binding classes, and lists the mappers of the modules
 * this one depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_gallery_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_gallery_item_fragment, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 6 matches the six mappers added.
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
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown ids give 0 from the table, so layouts of other modules return null here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only the exact root tag of its layout; any other tag throws
          // IllegalArgumentException naming the layout.
          if ("layout/media_gallery_activity_0".equals(tag)) {
            return new MediaGalleryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_gallery_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/media_gallery_item_fragment_0".equals(tag)) {
            return new MediaGalleryItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_gallery_item_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This is checked first, so views[0] is not read on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, an untagged first view throws; a tagged one still ends in null, because
    // no multi-view binding is built.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
