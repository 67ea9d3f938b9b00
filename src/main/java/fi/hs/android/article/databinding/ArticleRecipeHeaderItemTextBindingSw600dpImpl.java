/*
 * Binds a recipe header item to one multi-appearance text view in the sw600dp layout variant.
 * setData stores the item and sets dirty bit 0x1. executeBindings later resolves the item's title
 * resource to a string, writes it as the view's first text and writes the item's text as the
 * third. The dirty bits in mDirtyFlags are shared between the setters and executeBindings, and
 * every method here reads or writes them under the object's lock.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArticleRecipeHeaderItemTextBindingSw600dpImpl extends fi.hs.android.article.databinding.ArticleRecipeHeaderItemTextBinding {

    public ArticleRecipeHeaderItemTextBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns one slot per bound view; here there is a
        // single slot, index 0, which is the text view and also the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleRecipeHeaderItemTextBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[0]
            );
        // Clears the binding marker tag that mapBindings read to locate this view.
        this.text.setTag(null);
        // Registering this binding on the root lets DataBindingUtil.getBinding(root) return it
        // later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Java runs the field initializer before this constructor body, so this call replaces the
        // all-ones value of mDirtyFlags with 0x2 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, kept apart from 0x1, which setData uses.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including invalidate-all, counts as work still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 17 is accepted, the same id setData reports through notifyPropertyChanged; any
        // other id leaves the binding untouched and returns false.
        if (17 == variableId) {
            setData((fi.hs.android.article.delegate.RecipeHeaderItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.article.delegate.RecipeHeaderItemData Data) {
        this.mData = Data;
        synchronized(this) {
            // OR-ing keeps a pending invalidate-all bit; before the first pass, 0x2 | 0x1 gives
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setData that arrives during the
            // pass sets a fresh bit and causes another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataText = null;
        java.lang.String dataTitleString = null;
        android.content.Context rootContext = null;
        int dataTitle = 0;
        fi.hs.android.article.delegate.RecipeHeaderItemData data = mData;

        // Mask 0x3 covers the data bit and the invalidate-all bit; either one makes the title and
        // text be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.text
                    dataText = data.getText();
                    // read data.title
                    dataTitle = data.getTitle();
                }
                // read android.content.Context.getString(data.title)
                rootContext = getRoot().getContext();
                // The title is an int string resource id, resolved through the context of the root
                // view.
                dataTitleString = rootContext.getString(dataTitle);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The title goes into the view's first text slot and the item's plain text into its
            // third.
            this.text.setText1(dataTitleString);
            this.text.setText3(dataText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
