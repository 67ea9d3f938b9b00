/*
 * Maps layout resource ids to the binding classes for this module's two layouts. A caller passes a
 * layout id, the static lookup turns it into a local constant, and the root view's tag is then
 * compared with an expected string to decide whether a binding is built or an exception is thrown.
 * Layout ids not in the lookup give null, and collectDependencies returns the mappers of the other
 * modules that can be asked for those.
 */
package com.fenravo.snap.stock.ticker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.stock.ticker.databinding.StockTickerBindingImpl;
import com.fenravo.snap.stock.ticker.databinding.StockTickerSymbolBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_STOCKTICKER = 1;

  private static final int LAYOUT_STOCKTICKERSYMBOL = 2;

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of this module's.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stock_ticker, LAYOUT_STOCKTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stock_ticker_symbol, LAYOUT_STOCKTICKERSYMBOL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.stock_ticker gives 1, while any other id gives 0 and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be the layout name with a "_0" suffix. A null tag throws RuntimeException,
      // and any other tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_STOCKTICKER: {
          if("layout/stock_ticker_0".equals(tag)) {
            return new StockTickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_ticker is invalid. Received: " + tag);
        }
        case  LAYOUT_STOCKTICKERSYMBOL: {
          if("layout/stock_ticker_symbol_0".equals(tag)) {
            return new StockTickerSymbolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_ticker_symbol is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked here. No case builds a binding from an array, so every
    // path ends in null.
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
    // Capacity 5 matches the five mappers added below, and each call creates new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }
}
