/*
 * Fills a footer with a date text and a title text, and can fix the title to a set number of
 * lines. setDate, setTitle and setTitleLines each store the value, set their own dirty bit (0x1,
 * 0x2 or 0x4) and request a rebind. executeBindings then updates only the views whose bits, or the
 * full-invalidation bit 0x10, are set.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class IssuesIssueViewFooterBindingImpl extends IssuesIssueViewFooterBinding  {

    public IssuesIssueViewFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // The tree has 3 slots: slot 0 is the root ConstraintLayout and slots 1 and 2 are the
            // two TextViews. No included layouts are present.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private IssuesIssueViewFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is watched, so onFieldChange never matches a
        // case.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.dateView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x10 appears in every mask that executeBindings tests (0x14, 0x11, 0x12), so all three
     * views refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Maps variable ids to setters: 18 is date, 76 is title, 77 is titleLines and 17 is data. Any
     * other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setDate((java.lang.String) variable);
        }
        else if (76 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (77 == variableId) {
            setTitleLines((java.lang.Integer) variable);
        }
        else if (17 == variableId) {
            setData((fi.hs.android.common.api.issue.IssueLayoutData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDate(@Nullable java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    public void setTitleLines(@Nullable java.lang.Integer TitleLines) {
        this.mTitleLines = TitleLines;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public void setData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData Data) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String date = mDate;
        java.lang.String title = mTitle;
        java.lang.Integer titleLines = mTitleLines;
        int titleLinesInt = 0;

        // Runs when titleLines changed (0x4) or on full invalidation. A null titleLines unboxes to
        // 0.
        if ((dirtyFlags & 0x14L) != 0) {


                // read safeUnbox(titleLines)
                titleLinesInt = ((titleLines) != null) ? (titleLines) : 0;
        }
        // The date text is pushed only when the date changed or everything was invalidated.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, date);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Setting the same count as both minimum and maximum fixes the title height. For
            // example, titleLines 1 gives exactly one line, and null gives 0 for both.
            this.titleView.setMinLines(titleLinesInt);
            this.titleView.setMaxLines(titleLinesInt);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The title goes through the textOrGone helper when the title changed or on full
            // invalidation.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.titleView, title);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): date
        flag 1 (0x2L): title
        flag 2 (0x4L): titleLines
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
