/*
 * Resolves a layout resource id and an inflated root view to the matching binding class for this
 * module's eleven layouts. INTERNAL_LAYOUT_ID_LOOKUP turns resource ids into dense local ids 1 to
 * 11. getDataBinder switches on that local id and checks the root view's tag before it builds the
 * binding. collectDependencies returns the mappers of other modules, whose layouts this class does
 * not handle. A layout id missing from the table makes both getDataBinder overloads return null.
 */
package fi.hs.android.personal;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.personal.databinding.PersonalCheckedItemLabelBindingImpl;
import fi.hs.android.personal.databinding.PersonalCheckedItemViewBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsActivityBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsButtonsBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsContainerBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsFragmentBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsItemBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsItemContainerBindingImpl;
import fi.hs.android.personal.databinding.PersonalInterestsItemRowBindingImpl;
import fi.hs.android.personal.databinding.PersonalMoreTagsItemBindingImpl;
import fi.hs.android.personal.databinding.PersonalTagsStripeBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local id from 1 to 11, with an initial capacity of 11 to match the
   * entry count. SparseIntArray.get returns 0 for a missing key, so callers treat only positive
   * values as hits.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_checked_item_label, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_checked_item_view, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_activity, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_buttons, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_container, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_fragment, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_item, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_item_container, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_interests_item_row, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_more_tags_item, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_tags_stripe, 11);
  }


  /**
   * Builds a new list on each call holding eight mapper instances, one per dependency module; the
   * capacity of 8 equals the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.checkedimageview.DataBinderMapperImpl());
    result.add(new fi.hs.android.cards.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root lookup: finds the local id, requires a non-null root tag, then builds the binding
   * only when the tag equals that layout's expected string. For example,
   * R.layout.personal_tags_stripe maps to 11, and a root tagged "layout/personal_tags_stripe_0"
   * yields a PersonalTagsStripeBindingImpl. An unknown layout id falls through to null, while a
   * known layout with a missing or different tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout id is not in the table, so the method goes straight to
    // returning null without touching the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root carries no tag cannot be matched to a variant, so this throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag form of its own layout. Any other tag, including one
      // that belongs to another layout here, throws IllegalArgumentException naming the expected
      // layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/personal_checked_item_label_0".equals(tag)) {
            return new PersonalCheckedItemLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_checked_item_label is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/personal_checked_item_view_0".equals(tag)) {
            return new PersonalCheckedItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_checked_item_view is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/personal_interests_activity_0".equals(tag)) {
            return new PersonalInterestsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_activity is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/personal_interests_buttons_0".equals(tag)) {
            return new PersonalInterestsButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_buttons is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/personal_interests_container_0".equals(tag)) {
            return new PersonalInterestsContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_container is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/personal_interests_fragment_0".equals(tag)) {
            return new PersonalInterestsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/personal_interests_item_0".equals(tag)) {
            return new PersonalInterestsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/personal_interests_item_container_0".equals(tag)) {
            return new PersonalInterestsItemContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_item_container is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/personal_interests_item_row_0".equals(tag)) {
            return new PersonalInterestsItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_interests_item_row is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/personal_more_tags_item_0".equals(tag)) {
            return new PersonalMoreTagsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_more_tags_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/personal_tags_stripe_0".equals(tag)) {
            return new PersonalTagsStripeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_tags_stripe is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table, because every case from 1 to 11 either
    // returns or throws.
    return null;
  }

  /**
   * Multi-root lookup: returns null for a null or empty array. For a known layout it still
   * requires a tag on the first view, but no case here builds a multi-root binding, so every path
   * that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
