/*
 * Declares the binding for the news fragment layout, which binds no data. It only exposes four
 * views looked up from that layout: the inner linear layout, the recycler view, the swipe-refresh
 * container and the touch-delegate content view. Callers use these fields directly instead of
 * finding the views by id.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenravo.android.ui.RecyclerViewTouchDelegate;

public abstract class NewsFragmentBinding extends ViewDataBinding {

  public final LinearLayout frameInternalLayout;
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerViewTouchDelegate swipeRefreshContent;

  /**
   * Stores the views passed in by the concrete subclass; each field is final and set exactly once
   * here.
   */
  public NewsFragmentBinding(
      final Object _bindingComponent,
      final View _root,
      final int _localFieldCount,
      final LinearLayout frameInternalLayout,
      final RecyclerView recyclerView,
      final SwipeRefreshLayout swipeRefresh,
      final RecyclerViewTouchDelegate swipeRefreshContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameInternalLayout = frameInternalLayout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.swipeRefreshContent = swipeRefreshContent;
  }

    @androidx.annotation.NonNull
    public static NewsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Inflates the news fragment layout. The component is cast to DataBindingComponent, so a
        // non-null object of another type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_fragment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
