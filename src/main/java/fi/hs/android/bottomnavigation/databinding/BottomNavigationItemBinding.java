/*
 * Declares the binding for bottom_navigation_item, which holds the layout's icon image, its
 * BottomNavigationItem view and its text view, plus the item being shown. A concrete subclass
 * implements setItem, and inflate creates an instance from the layout resource.
 */
package fi.hs.android.bottomnavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.bottomnavigation.BottomNavigationItem;
import fi.hs.android.bottomnavigation.BottomNavigationView;

public abstract class BottomNavigationItemBinding extends ViewDataBinding {
  public BottomNavigationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, BottomNavigationItem layout, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.layout = layout;
    this.text = text;
  }

  /**
   * getItem returns this field, but nothing in this class writes it, so it reads null until a
   * subclass assigns it.
   */
  public BottomNavigationView.Item mItem;

  public final ImageView icon;

  public final BottomNavigationItem layout;

  public final TextView text;

  public abstract void setItem(BottomNavigationView.Item item);

  public BottomNavigationView.Item getItem() {
    return mItem;
  }

  public static BottomNavigationItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot true the inflated view is added
    // to root.
    return DataBindingUtil.inflate(inflater, fi.hs.android.bottomnavigation.R.layout.bottom_navigation_item,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
