/*
 * Abstract binding for stock_ticker_symbol that exposes title and value TextViews and a bindable
 * Data variable. Subclasses implement setData to store the value and refresh the views. getData
 * only returns the stored field, and inflate goes through DataBindingUtil with the layout id.
 */
package com.fenravo.snap.stock.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.stock.ticker.Data;

public abstract class StockTickerSymbolBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  /**
   * This stays null until setData stores a value, so getData can return null.
   */
  @Bindable
  public Data mData;

  public StockTickerSymbolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.value = value;
  }

  public abstract void setData(@Nullable Data data);

  @Nullable
  public Data getData() {
    return mData;
  }

  @NonNull
  public static StockTickerSymbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null component that is not a DataBindingComponent fails the cast with
    // ClassCastException.
    return DataBindingUtil.inflate(inflater, com.fenravo.snap.stock.ticker.R.layout.stock_ticker_symbol,
        root, attachToRoot, (DataBindingComponent) component);
  }
}
