/*
 * Concrete local news header binding: the constructor maps four views, clears their layout tags,
 * stores itself on the root and marks everything dirty. setData stores the HeaderData and sets a
 * dirty bit. executeBindings takes and clears the flags under a lock, then applies the colour and
 * title when data is present.
 */
package fi.hs.android.localnews.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocalnewsHeaderBindingImpl extends LocalnewsHeaderBinding {

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = 0x3L;

    public LocalnewsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: index 0 is the root LinearLayout, 1 the logo, 2 the title and 3
        // the area Spinner, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LocalnewsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.logo.setTag(null);
        this.title.setTag(null);
        this.availableAreas.setTag(null);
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
    public void setData(@Nullable fi.hs.android.localnews.LocalNewsSegment.HeaderData Data) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.localnews.LocalNewsSegment.HeaderData data = mData;
        // Any pending bit triggers the update. With null data nothing changes, so the background
        // and title keep their earlier values. Example: setData(d) sets bit 0x1, the pass reads
        // 0x1 and applies d's colour and title.
        if (dirtyFlags != 0) {
            if (data != null) {
                this.mboundView0.setBackgroundColor(data.getColorInt());
                this.title.setText(data.getTitle());
            }
        }
    }
}
