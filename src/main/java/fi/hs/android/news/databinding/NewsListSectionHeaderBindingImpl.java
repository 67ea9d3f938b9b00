/*
 * Binding for a section header row whose root text view, layoutWrapper, shows the title of the
 * header data's teaser list. setData stores the data and sets a dirty bit. A later binding pass
 * takes and clears the flags under a lock and writes the text.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsListSectionHeaderBindingImpl extends NewsListSectionHeaderBinding {


    /**
     * Two bits are used: 0x1 marks changed data and 0x2 a full invalidation. invalidateAll in the
     * constructor replaces this starting value with 0x2.
     */
    private long mDirtyFlags = 0x3L;

    public NewsListSectionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private NewsListSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view, passed to the base class as layoutWrapper.
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[0]
            );
        this.layoutWrapper.setTag(null);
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
    public void setData(@Nullable fi.hs.android.news.segment.SectionListHeaderDelegate.Data Data) {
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
        fi.hs.android.news.segment.SectionListHeaderDelegate.Data data = mData;
        if (dirtyFlags != 0) {
            // Null data clears the text; otherwise the title comes from data.getTeaserList(). Any
            // dirty bit rewrites it.
            this.layoutWrapper.setText(data != null ? data.getTeaserList().getTitle() : null);
        }
    }
}
