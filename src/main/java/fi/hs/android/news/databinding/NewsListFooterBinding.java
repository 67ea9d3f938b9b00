/*
 * Declares the typed binding for the list footer layout. It keeps the wrapper layout and the list
 * button handed over by the subclass constructor, holds the footer's data object, and offers
 * inflate helpers. The three-argument inflate delegates to the four-argument one with the default
 * binding component. The four-argument one asks DataBindingUtil to inflate the footer layout and
 * return its binding.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.news.ListFooterDelegateData;

public abstract class NewsListFooterBinding extends ViewDataBinding {
    public final LinearLayout layoutWrapper;
    public final SnapButton listButton;
    public final static int clinit = 0;
    public NewsListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutWrapper
        , SnapButton listButton
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.layoutWrapper = layoutWrapper;
        this.listButton = listButton;
    }
    /**
     * The subclass decides whether storing data also schedules a rebind.
     */
    public abstract void setData(ListFooterDelegateData data);

    protected ListFooterDelegateData mData;

    public ListFooterDelegateData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static NewsListFooterBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsListFooterBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component must be a DataBindingComponent or null, because it is cast before
        // inflating; any other object throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_footer, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
