/*
 * Concrete ordered list item binding that copies the ordinal and paragraph values into their text
 * views. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings copies and clears the flags under the lock. It then updates only the views whose
 * own bit, or the full-rebind bit, is set.
 */
package fi.hs.android.article.databinding;

import android.view.View;


public class ArticleBodyListOrderedBindingImpl extends ArticleBodyListOrderedBinding  {

    public final android.widget.LinearLayout mboundView0;
    // dirty flags: 0x1 paragraph, 0x2 ordinal, 0x4 full rebind
    public long mDirtyFlags = -1L;

    public ArticleBodyListOrderedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout, the ordinal view and the text view. No id map is
        // needed because all three are bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ArticleBodyListOrderedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1]
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ordinalView.setTag(null);
        this.textView.setTag(null);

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
                // This full-rebind bit is inside both masks in executeBindings, so the first pass
                // sets both texts.
                mDirtyFlags = 0x4L;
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

    public void setParagraph(java.lang.CharSequence Paragraph) {
        this.mParagraph = Paragraph;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public void setOrdinal(java.lang.String Ordinal) {
        this.mOrdinal = Ordinal;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called during the pass sets
        // fresh bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence Paragraph = mParagraph;
        java.lang.String Ordinal = mOrdinal;
        // 0x6 is the ordinal bit (0x2) plus the full-rebind bit (0x4). Example: after only
        // setParagraph the flags are 0x1, and 0x1 & 0x6 = 0, so the ordinal view is left as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ordinalView, Ordinal);
        }
        // 0x5 is the paragraph bit (0x1) plus the full-rebind bit (0x4). Example: after setOrdinal
        // alone, 0x2 & 0x5 = 0, so the text is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, Paragraph);
        }
    }
}
