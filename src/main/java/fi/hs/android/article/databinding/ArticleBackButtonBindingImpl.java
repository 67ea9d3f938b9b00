/*
 * Tints the back button image with an int color set through setColor. setColor sets bit 0x1 and
 * requests a rebind. executeBindings copies and clears the flags, then applies the tint when the
 * color bit or the full-rebind bit is pending. There are no observable fields, so onFieldChange
 * always returns false.
 */
package fi.hs.android.article.databinding;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ArticleBackButtonBindingImpl extends ArticleBackButtonBinding  {

    // dirty flags: 0x1 color, 0x2 full rebind
    public long mDirtyFlags = -1L;

    public ArticleBackButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the RelativeLayout root at 0 and the back button image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ArticleBackButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.backButton.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This full-rebind bit falls inside the 0x3 mask, so the first pass applies the
                // tint even before setColor is called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setColor(int Color) {
        this.mColor = Color;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared; a color set later marks the bit again and gets its own
        // pass.
        int Color = mColor;
        if ((dirtyFlags & 0x3L) != 0) {
            // image tinting needs API 21
            if (ViewDataBinding.SDK_INT >= 21) {
                // ColorStateList.valueOf wraps the single color, so every view state gets the same
                // tint.
                this.backButton.setImageTintList(ColorStateList.valueOf(Color));
            }
        }
    }
}
