/*
 * Maps layout resource ids to this module's data binding classes and names six other modules'
 * mappers in collectDependencies. A static table turns the framework layout id into a local index.
 * The single-view getDataBinder checks the root's tag for that index and constructs the binding,
 * and any other id gives null.
 */
package fi.hs.android.cards;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.cards.databinding.CardsOnboardingBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // Index 1 stands for cards_onboarding. Because SparseIntArray.get yields 0 for a missing key,
    // 0 marks a layout this mapper does not own.
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.cards.R.layout.cards_onboarding, 1);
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
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout that belongs here but has an untagged root throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must be exactly "layout/cards_onboarding_0" to produce a
          // CardsOnboardingBindingImpl; for example, a different tag string reaches the
          // IllegalArgumentException below.
          if ("layout/cards_onboarding_0".equals(tag)) {
            return new CardsOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cards_onboarding is invalid. Received: " + tag);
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
    //Check for tag
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      // Returns null for an unknown layout or a tagged first view, so an array of views never
      // produces a binding here.
      return null;
    }
    // Only a known layout whose first view lacks a tag gets here.
    throw new RuntimeException("view must have a tag");
  }
}
