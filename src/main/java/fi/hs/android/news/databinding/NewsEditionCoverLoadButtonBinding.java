/*
 * Abstract binding for news_edition_cover_load_button that exposes the SnapButton loadButton and
 * the IssueLayoutData variable layoutData. Subclasses implement setLayoutData, and getLayoutData
 * returns the stored value. The inflate overloads chain: the shorter supplies the default binding
 * component, and the longer asks DataBindingUtil to inflate the layout and choose the binding
 * class.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for news_edition_cover_load_button: the views with ids and the variables the layout binds.
 */
public abstract class NewsEditionCoverLoadButtonBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the view the subclass maps.
     */
    @NonNull
    public final com.fenravo.snap.button.SnapButton loadButton;
    /**
     * Null until set; getLayoutData returns it as it is.
     */
    @Bindable
    protected fi.hs.android.common.api.issue.IssueLayoutData mLayoutData;

    protected NewsEditionCoverLoadButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.fenravo.snap.button.SnapButton loadButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadButton = loadButton;
    }

    public abstract void setLayoutData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData layoutData);

    @Nullable
    public fi.hs.android.common.api.issue.IssueLayoutData getLayoutData() {
        return mLayoutData;
    }

    @androidx.annotation.NonNull
    public static NewsEditionCoverLoadButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsEditionCoverLoadButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent, so another type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_edition_cover_load_button, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
