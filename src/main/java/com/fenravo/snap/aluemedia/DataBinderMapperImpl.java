/*
 * Maps layout resource ids to binding objects for this module and lists the mappers of the modules
 * it depends on. Its lookup table is empty, so neither getDataBinder overload can create a binding
 * here. Every call to either overload ends by returning null, and the array overload returns null
 * at once for a null or empty array. The useful result comes from collectDependencies, which hands
 * back a fresh instance of each dependency's mapper, so a caller can search those modules' tables
 * instead.
 */
package com.fenravo.snap.aluemedia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Built with capacity 0 and given no entries, so every lookup below misses and the branch
   * guarded by a positive id is not taken.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so 0 means the layout is not one of this
    // module's; local ids are numbered from 1 so that they stay distinguishable from that default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view carries no tag throws instead of returning null, so null is kept
      // for layouts this mapper does not know.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before indexing, so the views[0] read below cannot run on an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 39 equals the number of add calls that follow, so the list never has
    // to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(39);
    // Each call builds new mapper instances in this fixed order, with the base adapters mapper
    // first and this module's own sibling modules after it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.checkedimageview.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.stock.ticker.DataBinderMapperImpl());
    result.add(new fi.hs.android.appnexus.DataBinderMapperImpl());
    result.add(new fi.hs.android.article.DataBinderMapperImpl());
    result.add(new fi.hs.android.audio.DataBinderMapperImpl());
    result.add(new fi.hs.android.cards.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.dialogs.DataBinderMapperImpl());
    result.add(new fi.hs.android.edition.DataBinderMapperImpl());
    result.add(new fi.hs.android.front.DataBinderMapperImpl());
    result.add(new fi.hs.android.fronttopcenterwidget.DataBinderMapperImpl());
    result.add(new fi.hs.android.inapppurchase.ui.DataBinderMapperImpl());
    result.add(new fi.hs.android.issues.DataBinderMapperImpl());
    result.add(new fi.hs.android.library.DataBinderMapperImpl());
    result.add(new fi.hs.android.localnews.DataBinderMapperImpl());
    result.add(new fi.hs.android.location.DataBinderMapperImpl());
    result.add(new fi.hs.android.mediagallery.DataBinderMapperImpl());
    result.add(new fi.hs.android.news.DataBinderMapperImpl());
    result.add(new fi.hs.android.notifications.DataBinderMapperImpl());
    result.add(new fi.hs.android.notificationsettings.DataBinderMapperImpl());
    result.add(new fi.hs.android.onboarding.DataBinderMapperImpl());
    result.add(new fi.hs.android.personal.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    result.add(new fi.hs.android.richiead.DataBinderMapperImpl());
    result.add(new fi.hs.android.safe.DataBinderMapperImpl());
    result.add(new fi.hs.android.saved.DataBinderMapperImpl());
    result.add(new fi.hs.android.search.DataBinderMapperImpl());
    result.add(new fi.hs.android.settings.DataBinderMapperImpl());
    result.add(new fi.hs.android.tag.DataBinderMapperImpl());
    result.add(new fi.hs.android.tooltip.DataBinderMapperImpl());
    result.add(new fi.hs.android.video.DataBinderMapperImpl());
    result.add(new fi.hs.android.weather.DataBinderMapperImpl());
    result.add(new fi.hs.stickycards.DataBinderMapperImpl());
    result.add(new fi.fenravo.snap.app.DataBinderMapperImpl());
    result.add(new fi.fenravo.snap.launch.DataBinderMapperImpl());
    return result;
  }
}
