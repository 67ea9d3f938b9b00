/*
 * Binds a list row that shows an article's formatted date and its main header. setData stores the
 * data, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2 so a pass runs
 * even without new data. executeBindings takes and clears the flags under a lock, then writes both
 * texts if any bit was set. With null data, both texts are set to null.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsListTimestampItemBindingImpl extends NewsListTimestampItemBinding {

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts at 0x3, with both bits set; the constructor's invalidateAll then replaces it with
     * 0x2, so the first pass still runs.
     */
    private long mDirtyFlags = 0x3L;

    public NewsListTimestampItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 view slots: the root at 0, layoutWrapper at 1 and the two text views at 2
        // and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private NewsListTimestampItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutWrapper.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Tagging the root with this binding lets data binding find the binding from the view
        // later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
    public void setData(@Nullable fi.hs.android.news.segment.GenericListItemDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared under the same lock, so a setData that runs during
            // this pass marks the binding dirty again and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.news.segment.GenericListItemDelegate.Data data = mData;
        if (dirtyFlags != 0) {
            String time = null;
            String title = null;
            if (data != null) {
                // When data is not null, getTeaser must return a teaser, because getDate is called
                // on it without a check.
                time = fi.hs.android.database.DatabaseUtils.formattedArticleDate(this.mboundView2.getContext(), data.getTeaser().getDate());
                // The teaser is cast to TeaserModel, so any other Teaser implementation throws
                // ClassCastException here.
                title = ((fi.hs.android.database.boa.TeaserModel) data.getTeaser()).getMainHeader();
            }
            this.mboundView2.setText(time);
            this.mboundView3.setText(title);
        }
    }
}
