/*
 * Builds the binding object for an inflated view of one of the search module's layouts.
 * getDataBinder turns the layout resource id into a local index from 1 to 9 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then name that same layout with the suffix
 * _0 before the matching Impl class is constructed. Ids missing from the table give null, and
 * collectDependencies returns the one extra mapper, from the data binding base adapters library.
 */
package fi.hs.android.search;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.search.databinding.SearchActivityBindingImpl;
import fi.hs.android.search.databinding.SearchEdittextLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchModeDefaultLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchModeHistoryTagsLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchModeInProgressLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchModeNoResultsLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchSuggestionHistoryItemLayoutBindingImpl;
import fi.hs.android.search.databinding.SearchSuggestionTagsItemLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the layouts of fi.hs.android.search to their bindings, by the tag of the layout root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The values 1 to 9 are the case labels of getDataBinder, so a new layout needs both a put here
   * and a matching case.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_edittext_layout, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_layout, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_mode_default_layout, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_mode_history_tags_layout, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_mode_in_progress_layout, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_mode_no_results_layout, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_suggestion_history_item_layout, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fi.hs.android.search.R.layout.search_suggestion_tags_item_layout, 9);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.search_layout gives 3, while an id from another module gives
    // SparseIntArray's default of 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for ids this module owns; for those, a null tag throws
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, so no case falls through into the next.
      switch(localizedLayoutId) {
        case  1: {
          // Only the _0 tag is accepted. A root tagged layout/search_activity_1, for example,
          // reaches the IllegalArgumentException, which quotes the received tag.
          if ("layout/search_activity_0".equals(tag)) {
            return new SearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/search_edittext_layout_0".equals(tag)) {
            return new SearchEdittextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_edittext_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/search_layout_0".equals(tag)) {
            return new SearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/search_mode_default_layout_0".equals(tag)) {
            return new SearchModeDefaultLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_mode_default_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/search_mode_history_tags_layout_0".equals(tag)) {
            return new SearchModeHistoryTagsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_mode_history_tags_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/search_mode_in_progress_layout_0".equals(tag)) {
            return new SearchModeInProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_mode_in_progress_layout is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/search_mode_no_results_layout_0".equals(tag)) {
            return new SearchModeNoResultsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_mode_no_results_layout is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/search_suggestion_history_item_layout_0".equals(tag)) {
            return new SearchSuggestionHistoryItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_history_item_layout is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/search_suggestion_tags_item_layout_0".equals(tag)) {
            return new SearchSuggestionTagsItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_tags_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the table, because a known id ends in a return or a throw
    // inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload covers layouts inflated as several root views; null or empty input gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Null also when the layout is not in the table or the first view already has a tag, since no
    // case here builds a binding from several views.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    // Reached only when the layout is known and its first view has no tag.
    throw new RuntimeException("view must have a tag");
  }
}
