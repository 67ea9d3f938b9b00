/*
 * Concrete binding for the article toolbar items layout. It finds a LinearLayout root and three
 * image buttons by their ids toolbarItemSaveForLaterItem, toolbarItemTts and toolbarItemShare, and
 * hands them to the superclass. The layout has no variables or expressions, so binding passes only
 * clear the single dirty bit.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleToolbarItemsBindingImpl extends fi.hs.android.article.databinding.ArticleToolbarItemsBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The buttons are found by id at indexes 1 to 3; index 0 is the root container.
        sViewsWithIds.put(R.id.toolbarItemSaveForLaterItem, 1);
        sViewsWithIds.put(R.id.toolbarItemTts, 2);
        sViewsWithIds.put(R.id.toolbarItemShare, 3);
    }

    public ArticleToolbarItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three id-mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ArticleToolbarItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the superclass in index order 0, 1, 3, 2, so the superclass parameter order,
        // not the numbering in the map, decides which field gets the share button and which gets
        // the toolbarItemTts button.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            );
        // Only the root is cleared here; the buttons were located by id, not by a marker tag.
        this.toolbarItemContainer.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit 0x1 and schedules a pass, which applies nothing and clears
                // it.
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist for this layout, so every id is rejected with false.
            return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
