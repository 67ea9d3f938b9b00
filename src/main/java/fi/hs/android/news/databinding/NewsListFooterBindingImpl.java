/*
 * Connects the footer layout to its binding: a wrapper, the list button, and an included group
 * divider whose binding is nested as a child. A full invalidation marks both this binding and the
 * divider dirty. executeBindings then sets the divider's negative and highlight flags to false and
 * runs the divider's pending bindings. The data object is only stored, and no view reads it here.
 */
package fi.hs.android.news.databinding;

import android.view.View;

public class NewsListFooterBindingImpl extends NewsListFooterBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The included divider takes slot 2 of the 4-slot array and sits inside the view at slot
        // 1, the wrapper. Its layout name and resource must match the include in the footer
        // layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_group_divider"},
            new int[] {2},
            new int[] {fi.hs.android.news.R.layout.news_teaser_group_divider});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.news.R.id.listButton, 3);
    }
    public final android.widget.FrameLayout mboundView0;
    public final fi.hs.android.news.databinding.NewsTeaserGroupDividerBinding mboundView1;

    public NewsListFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewsListFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.news.databinding.NewsTeaserGroupDividerBinding) bindings[2];
        // Links the divider binding to this one as its container, so this binding's rebind pass
        // drives it.
        setContainedBinding(this.mboundView1);
        this.layoutWrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit that makes executeBindings rewrite the divider flags. It
                // is set on construction and on every full invalidation.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The divider may still have its own pending work while this binding is clean, so both are
        // checked.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than the data id returns false, which tells the caller that this layout has
        // no such variable.
        if (17 == variableId) {
            setData((fi.hs.android.news.ListFooterDelegateData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is marked and no rebind is scheduled.
     */
    public void setData(fi.hs.android.news.ListFooterDelegateData Data) {
        this.mData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction dirtyFlags is 0x2, so the divider gets negative=false and
        // highlight=false once. Later passes with flags 0 skip this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setNegative(false);
            this.mboundView1.setHighlight(false);
        }
        // Runs after the flags are set, so the divider applies them in the same pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
