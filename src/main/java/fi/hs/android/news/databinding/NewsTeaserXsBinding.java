package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a layout with no views needing fields. Only the data variable is exposed.
 */
public abstract class NewsTeaserXsBinding extends ViewDataBinding {

    public NewsTeaserXsBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable fi.hs.android.news.NewsSegment.Data data);

    public fi.hs.android.news.NewsSegment.Data mData;
}
