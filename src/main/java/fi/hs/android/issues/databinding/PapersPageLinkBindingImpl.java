/*
 * Binds a PageLinkDelegate.Data to three views: the root LinearLayout receives the click listener,
 * and two TextViews receive the title and the description. setData sets dirty bit 0x1 and
 * invalidateAll sets 0x2. executeBindings takes and clears both bits under the lock, then applies
 * the three values if either bit was set. For example, the flags are 0x2 after construction, and
 * 0x2 & 0x3 = 0x2.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for papers_page_link: the link's title and description; a click on the row opens it.
 */
public class PapersPageLinkBindingImpl extends PapersPageLinkBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public PapersPageLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by tag because sViewsWithIds is null: the root at 0 and the two
        // TextViews at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PapersPageLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
    public void setData(@Nullable fi.hs.android.issues.PageLinkDelegate.Data data) {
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
        // Reads mData once into a local, so a setData from another thread during this pass cannot
        // mix values from two different objects.
        fi.hs.android.issues.PageLinkDelegate.Data data = mData;
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String title = null;
            java.lang.String description = null;
            android.view.View.OnClickListener onClick = null;
            // When data is null, all three values stay null: the listener is removed and both
            // texts are set to null.
            if (data != null) {
                title = data.getTitle();
                description = data.getDescription();
                onClick = data.getOnClick();
            }
            // The listener goes on the root, so a click anywhere on the row opens the link, not
            // only a click on the text.
            this.mboundView0.setOnClickListener(onClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, description);
        }
    }

    private long mDirtyFlags = -1L;
}
