/*
 * Declares the typed handle for papers_lane_layout, exposing the lane's RecyclerView and one
 * bindable PaperData variable. setData is abstract so the concrete subclass can mark its dirty
 * state and rebind, and getData returns mData, which is null until set. The two inflate methods
 * resolve the layout through DataBindingUtil; the first one uses the default component.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for papers_lane_layout: the title of a paper above its lane of issues.
 */
public abstract class PapersLaneLayoutBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @Bindable
    protected fi.hs.android.issues.PaperData mData;

    /**
     * Only the RecyclerView reference is stored, once, from the inflated tree. Nothing here sets
     * its adapter or layout manager.
     */
    protected PapersLaneLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setData(@Nullable fi.hs.android.issues.PaperData data);

    @Nullable
    public fi.hs.android.issues.PaperData getData() {
        return mData;
    }

    @NonNull
    public static PapersLaneLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PapersLaneLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.papers_lane_layout, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
