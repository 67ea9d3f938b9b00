/*
 * Shows a premium diamond image and a live label for a list row. setShowDiamond sets dirty bit 0x1
 * and setData sets bit 0x2, and each then requests a rebind; invalidateAll sets 0x4.
 * executeBindings clears the flags under a lock and, if any bit was set, sets the image's
 * visibility from the flag. It also sets the label's visibility and text from the teaser's live
 * article.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsPremiumAndLiveIndicatorBindingImpl extends NewsPremiumAndLiveIndicatorBinding {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * 0x7 covers both variable bits and the invalidate bit 0x4.
     */
    private long mDirtyFlags = 0x7L;

    public NewsPremiumAndLiveIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root layout at 0, the diamond image at 1 and the live label
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private NewsPremiumAndLiveIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so nothing is observed and onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
    public void setShowDiamond(boolean ShowDiamond) {
        this.mShowDiamond = ShowDiamond;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable fi.hs.android.news.segment.GenericListItemDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Values are read after the flags are cleared, so a setter that runs now marks the binding
        // dirty again and a later pass picks up its value.
        boolean showDiamond = mShowDiamond;
        fi.hs.android.news.segment.GenericListItemDelegate.Data data = mData;
        if (dirtyFlags != 0) {
            // Example: with null data, liveArticle is null, live is false, the label is hidden and
            // its text is set to null.
            fi.hs.android.common.api.model.LiveArticle liveArticle = data != null ? data.getTeaser().getLiveArticle() : null;
            boolean live = liveArticle != null && liveArticle.isLive();
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, showDiamond);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView2, live);
            // liveArticle is never null when live is true, because the && above stops before
            // isLive when liveArticle is null.
            this.mboundView2.setText(live ? liveArticle.getLiveTitle() : null);
        }
    }
}
