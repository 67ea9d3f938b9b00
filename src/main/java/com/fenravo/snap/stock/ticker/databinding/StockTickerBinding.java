/*
 * Abstract binding for the stock_ticker layout that holds the clicker view, the container
 * ConstraintLayout and the recycler as final fields, each set once in the constructor. The static
 * inflate passes the layout id to DataBindingUtil, which goes through the generated mapper and
 * builds StockTickerBindingImpl.
 */
package com.fenravo.snap.stock.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.stock.ticker.NoScrollRecyclerView;

public abstract class StockTickerBinding extends ViewDataBinding {
  @NonNull
  public final View clicker;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NoScrollRecyclerView recycler;

  public StockTickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clicker, ConstraintLayout container, NoScrollRecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clicker = clicker;
    this.container = container;
    this.recycler = recycler;
  }

  @NonNull
  public static StockTickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component argument is cast to DataBindingComponent, so a non-null object of another type
    // throws ClassCastException.
    return DataBindingUtil.inflate(inflater, com.fenravo.snap.stock.ticker.R.layout.stock_ticker, root,
        attachToRoot, (DataBindingComponent) component);
  }
}
