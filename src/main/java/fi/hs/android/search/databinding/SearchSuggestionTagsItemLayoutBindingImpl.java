/*
 * Puts the tag text into the suggestion item's TextView. setViewModel and setText set dirty bits
 * 0x1 and 0x2 and request a rebind, and executeBindings takes and clears the flags under the lock.
 * Any set bit rewrites the TextView from mText, and nothing observable is registered.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchSuggestionTagsItemLayoutBindingImpl extends SearchSuggestionTagsItemLayoutBinding {

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * The constructor's invalidateAll replaces this with 0x4 before any rebind.
     */
    private long mDirtyFlags = 0x7L;

    public SearchSuggestionTagsItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[0] is the root FrameLayout and bindings[1] is the TextView, both found without
        // an id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchSuggestionTagsItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true and the next executeBindings rewrite
            // the text.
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
        // With zero local fields registered, no field change can arrive that needs handling.
        return false;
    }

    @Override
    public void setViewModel(@Nullable fi.hs.android.search.SearchFragment.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // The bit is set even when the text is unchanged, so the view is rewritten anyway.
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
        fi.hs.android.search.SearchFragment.ViewModel viewModel = mViewModel;
        String text = mText;
        // A change to the view model alone also reaches this line, and a null text shows as empty.
        if (dirtyFlags != 0) {
            this.mboundView1.setText(text);
        }
    }
}
