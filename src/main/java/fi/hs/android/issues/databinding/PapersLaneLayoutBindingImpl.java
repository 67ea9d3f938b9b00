/*
 * Fills the lane header from a PaperData: the title text, the click listener of the show-all link,
 * and the link's visibility. setData sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings reads all three values from the data once and applies them when either bit is
 * set. When data is null, the title gets null, the listener is cleared, and the link is hidden
 * because showShowAll stays false.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for papers_lane_layout: shows the paper's title and, when it has one, the show-all link.
 */
public class PapersLaneLayoutBindingImpl extends PapersLaneLayoutBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id, and it goes in slot 3. Slots 1 and 2 hold the
        // title and link views, which are found by their tags.
        sViewsWithIds.put(fi.hs.android.issues.R.id.recyclerView, 3);
    }

    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public PapersLaneLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3, with the RecyclerView at 3 as mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PapersLaneLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[3]);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setData(@Nullable fi.hs.android.issues.PaperData data) {
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(fi.hs.android.issues.BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.issues.PaperData data = mData;
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String paperTitle = null;
            android.view.View.OnClickListener showAllClick = null;
            boolean showShowAll = false;
            if (data != null) {
                paperTitle = data.getPaperTitle();
                showAllClick = data.getShowAllClick();
                showShowAll = data.getShowShowAll();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, paperTitle);
            // Setting a null listener removes any earlier one, so a row bound again with new data
            // does not keep an old click handler.
            this.mboundView2.setOnClickListener(showAllClick);
            // Uses GONE rather than INVISIBLE, so a hidden link takes no space in the header.
            this.mboundView2.setVisibility(showShowAll ? View.VISIBLE : View.GONE);
        }
    }

    private long mDirtyFlags = -1L;
}
