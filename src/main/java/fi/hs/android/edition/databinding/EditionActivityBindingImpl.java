/*
 * Concrete binding for the edition_activity layout. The constructor walks the inflated tree once
 * into an eight-slot array using two tables, hands the slots to the parent fields, adopts the two
 * included bindings and schedules a first bind. invalidateAll and the change callbacks set bits in
 * mDirtyFlags. executeBindings consumes those bits under the same lock, applies the back button
 * colour and then runs both included bindings.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.databinding.library.baseAdapters.BR;

import fi.hs.android.edition.R;

public class EditionActivityBindingImpl extends EditionActivityBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Includes inside the RelativeLayout at slot 1: article_back_button lands in slot 2 and
        // edition_toolbar_title in slot 3. This matches the casts in the constructor.
        sIncludes.setIncludes(1, 
            new String[] {"article_back_button", "edition_toolbar_title"},
            new int[] {2, 3},
            new int[] {fi.hs.android.article.R.layout.article_back_button,
                fi.hs.android.edition.R.layout.edition_toolbar_title});
        // Views found by id fill slots 4 to 7. With slot 0 for the root, mapBindings needs 8
        // entries in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.controlPanel, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tabs, 7);
    }
    public final android.widget.FrameLayout mboundView0;

    public EditionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EditionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields, one per included binding, seen as local ids 0 and 1
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (fi.hs.android.article.databinding.ArticleBackButtonBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (fi.hs.android.edition.databinding.EditionToolbarTitleBinding) bindings[3]
            );
        setContainedBinding(this.backButton);

        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The layout tags were needed only to choose this class and map the views, so they are
        // cleared once mapping is done.
        this.mboundView0.setTag(null);
        ((android.widget.RelativeLayout) bindings[1]).setTag(null);
        setContainedBinding(this.toolbarTitle);

        // Storing the binding under the dataBinding key lets it be looked up later from the root
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Only the colour bit 0x4 is set, because the included
            // bindings are invalidated directly below.
            mDirtyFlags = 0x4L;
        }
        backButton.invalidateAll();
        toolbarTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are read under the lock, then each included binding is asked in turn. A
            // pending change in either keeps this true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backButton.hasPendingBindings()) {
            return true;
        }
        if (toolbarTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any variable id and stores nothing, so the result is always true.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) of an included binding sets its dirty bit.
        // Returning true reports the change as handled, while any other local id or field id
        // returns false.
        switch (localFieldId) {
            case 1 :
                return onChangeToolbarTitle1((fi.hs.android.edition.databinding.EditionToolbarTitleBinding) object, fieldId);
            case 0 :
                return onChangeBackButton0((fi.hs.android.article.databinding.ArticleBackButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarTitle1(fi.hs.android.edition.databinding.EditionToolbarTitleBinding ToolbarTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackButton0(fi.hs.android.article.databinding.ArticleBackButtonBinding BackButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed together under the lock. A change that arrives during
            // the bind then sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x4 is set only by invalidateAll, so the colour resource is read again only after a
        // full invalidation. Bits 0x1 and 0x2 gate nothing here, because both included bindings
        // run on every pass.
        if ((dirtyFlags & 0x4L) != 0) {
            backButton.setColor(androidx.databinding.ViewDataBinding.getColorFromResource(mRoot, R.color.base_text_color));
        }
        executeBindingsOn(backButton);
        executeBindingsOn(toolbarTitle);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: backButton
        0x2L: toolbarTitle
        0x4L: back button color
    */
}
