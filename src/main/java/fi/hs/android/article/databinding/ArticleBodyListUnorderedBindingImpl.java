/*
 * Concrete unordered list item binding that copies the paragraph value into its text view.
 * setParagraph stores the value, sets bit 0x1 and requests a rebind. executeBindings copies and
 * clears the flags under the lock. It sets the text when the paragraph bit or the full-rebind bit
 * is set.
 */
package fi.hs.android.article.databinding;

import android.view.View;


public class ArticleBodyListUnorderedBindingImpl extends ArticleBodyListUnorderedBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only ordinalView goes through the id map, at slot 2. The bound text view takes slot 1
        // and the root takes slot 0.
        sViewsWithIds.put(R.id.ordinalView, 2);
    }
    public final android.widget.LinearLayout mboundView0;
    // dirty flags: 0x1 paragraph, 0x2 full rebind
    public long mDirtyFlags = -1L;

    public ArticleBodyListUnorderedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ArticleBodyListUnorderedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass order, ordinal view first and then text view, so
        // slot 2 comes first.
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2]
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit. With the 0x3 mask, the first pass sets the text even if
                // setParagraph was never called, passing null.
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

    public void setParagraph(java.lang.CharSequence Paragraph) {
        this.mParagraph = Paragraph;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setParagraph call during the pass
            // leaves a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence Paragraph = mParagraph;
        // 0x3 is the paragraph bit (0x1) or the full-rebind bit (0x2). Example: flags 0x1 give 0x1
        // & 0x3 = 1, so the text is set.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, Paragraph);
        }
    }
}
