/*
 * Maps a layout resource id and its inflated root view to the matching binding class for this
 * module's five tag layouts. A known layout id is first turned into a local number from 1 to 5,
 * then the root view's tag is checked against the expected layout string before the binding is
 * built. Layouts not in the table yield null. collectDependencies lists the mappers of the modules
 * this one depends on, so lookups for their layouts can be served by them.
 */
package fi.hs.android.tag;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.tag.databinding.TagActivityBindingImpl;
import fi.hs.android.tag.databinding.TagCardBindingImpl;
import fi.hs.android.tag.databinding.TagFragmentBindingImpl;
import fi.hs.android.tag.databinding.TagItemBindingImpl;
import fi.hs.android.tag.databinding.TagLoadingFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.tag.R.layout.tag_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.tag.R.layout.tag_card, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.tag.R.layout.tag_fragment, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.tag.R.layout.tag_item, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.tag.R.layout.tag_loading_fragment, 5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a missing key, so a layout from another module fails this
    // test and the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The inflated root must carry the tag that names its layout; without it the layout cannot
        // be identified.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the "_0" tag of each layout is accepted; any other tag on a known layout throws
          // IllegalArgumentException.
          if("layout/tag_activity_0".equals(tag)) {
            return new TagActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_activity is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/tag_card_0".equals(tag)) {
            return new TagCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_card is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/tag_fragment_0".equals(tag)) {
            return new TagFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/tag_item_0".equals(tag)) {
            return new TagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_item is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/tag_loading_fragment_0".equals(tag)) {
            return new TagLoadingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_loading_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every path here returns null; the method throws only when a known layout's first view has no
    // tag.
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

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.checkedimageview.DataBinderMapperImpl());
    result.add(new fi.hs.android.cards.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.news.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }
}
