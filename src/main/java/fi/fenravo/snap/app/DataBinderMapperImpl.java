/*
 * Registers this module's data-binding mapper with the androidx data binding runtime.
 * collectDependencies returns one mapper for each dependent module. The two getDataBinder
 * overloads read a layout-id table, demand a tagged root view for positively mapped ids, and on
 * every path return null without creating a binding.
 */
package fi.fenravo.snap.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 38 equals the number of mappers added below, so the list never grows; adding or
    // removing a module means updating both. Each call builds new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(38);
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
    result.add(new fi.fenravo.snap.launch.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so only ids stored with a positive value
    // reach the tag check. With the table as declared, layoutId 42 gives 0 and the method goes
    // straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view for a listed layout is rejected with an unchecked exception instead of
        // a null result.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return before any lookup, which also keeps the views[0] access below
    // from failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Public, mutable and starting with capacity 0; both overloads read it, so entries put here
   * change which layout ids require a tagged view.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
}
