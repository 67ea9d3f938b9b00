/*
 * Binds a FacsimileLayoutData to a cover layout made of an image, a footer, a download icon and a
 * loading overlay, and loads the full picture with loadPicture rather than by height. setData
 * records bit 0x4 and schedules a rebind. executeBindings later drains mDirtyFlags under the lock
 * and fills in the footer date and title, the image picture and description, and the root click
 * and long-click listeners. It also gives the data to the download-icon and overlay bindings and
 * flushes their pending bindings. Child bindings report changes through onFieldChange, which sets
 * bits 0x1 and 0x2.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.issues.R;

public class IssuesFacsimileViewFixedWidthBindingImpl extends IssuesFacsimileViewFixedWidthBinding  {

    /**
     * Tells mapBindings that root slot 0 contains three included layouts: the footer in slot 2,
     * the download icon in slot 3 and the overlay in slot 4, out of 5 slots in total.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"issues_issue_view_footer", "issues_download_icon", "issues_issue_view_loading_overlay"},
            new int[] {2, 3, 4},
            new int[] {fi.hs.android.issues.R.layout.issues_issue_view_footer, fi.hs.android.issues.R.layout.issues_download_icon, fi.hs.android.issues.R.layout.issues_issue_view_loading_overlay});
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final fi.hs.android.issues.databinding.IssuesDownloadIconBinding mboundView01;

    public IssuesFacsimileViewFixedWidthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 5 must agree with sIncludes. Otherwise the index casts in the private
        // constructor would read the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private IssuesFacsimileViewFixedWidthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: id 0 observes the overlay and id 1 the footer. Slot 1 is the ratio
        // image view.
        super(bindingComponent, root, 2
            , (fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding) bindings[2]
            , (fi.hs.android.common.ui.RatioImageView) bindings[1]
            , (fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding) bindings[4]
            );
        // executeBindings dereferences mBindingComponent for the picture loader, so a missing
        // component is rejected here, at construction.
        ensureBindingComponentIsNotNull(PictureLoader.class);
        setContainedBinding(this.footer);
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root view is tagged with the issues_issue_cover_tag string, while the image tag is
        // cleared.
        this.mboundView0.setTag(mboundView0.getResources().getString(R.string.issues_issue_cover_tag));
        this.mboundView01 = (fi.hs.android.issues.databinding.IssuesDownloadIconBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.overlay);
        setRootTag(root);
        // Forces a complete first bind of this binding and of its three children.
        invalidateAll();
    }

    /**
     * Bit 0x8 alone triggers every block in executeBindings, because the data masks all include it
     * and the one-line title setup tests it directly.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        footer.invalidateAll();
        mboundView01.invalidateAll();
        overlay.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding or any of the footer, download icon or overlay bindings still has
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (overlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 17. Other ids return false and are not stored. A
     * non-FacsimileLayoutData value for id 17 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setData((fi.hs.android.common.api.issue.FacsimileLayoutData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Views are updated only in the next executeBindings. notifyPropertyChanged(17) lets observers
     * of this binding see the new data.
     */
    public void setData(@Nullable fi.hs.android.common.api.issue.FacsimileLayoutData data) {
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * localFieldId 0 is the overlay binding and 1 is the footer binding. Unknown ids report no
     * change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOverlay((fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding) object, fieldId);
            case 1 :
                return onChangeFooter((fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) is recorded, as bit 0x1.
     */
    private boolean onChangeOverlay(fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding Overlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) is recorded, as bit 0x2.
     */
    private boolean onChangeFooter(fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags together under the lock means a concurrent setData is
        // never lost; it simply sets its bit again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.issue.FacsimileLayoutData data = mData;
        boolean dataMultiProductLane = false;
        fi.hs.android.common.api.model.Issue dataIssue = null;
        java.lang.String dataIssueProduct = null;
        android.view.View.OnLongClickListener dataOnLongClick = null;
        fi.hs.android.common.api.model.Picture dataIssuePicture = null;
        android.view.View.OnClickListener dataOnClick = null;
        java.lang.String dataTitle = null;
        java.lang.String dataIssueTitle = null;

        // Runs when data was replaced (0x4) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xcL) != 0) {



                // Null data leaves the issue, the listeners and the lane flag at their defaults of
                // null and false, so the views are cleared rather than left stale.
                if (data != null) {
                    // read data.issue
                    dataIssue = data.getIssue();
                    // read data.onLongClick
                    dataOnLongClick = data.getOnLongClick();
                    // read data.onClick
                    dataOnClick = data.getOnClick();
                    // read data.multiProductLane
                    dataMultiProductLane = data.getMultiProductLane();
                }


                // Bit 0x20 means multiProductLane is true and 0x10 means it is false. Only 0x20
                // leads to reading the product.
                if ((dirtyFlags & 0xcL) != 0) {
                    if (dataMultiProductLane) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                if (dataIssue != null) {
                    // read data.issue.picture
                    dataIssuePicture = dataIssue.getPicture();
                    // read data.issue.title
                    dataIssueTitle = dataIssue.getTitle();
                }
        }
        // With a null issue, the product stays null even in a multi-product lane.
        if ((dirtyFlags & 0x20L) != 0) {

                if (dataIssue != null) {
                    // read data.issue.product
                    dataIssueProduct = dataIssue.getProduct();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Example: in a multi-product lane with product "B", the footer title is "B". In a
            // single-product lane the title is null.
            if (dataMultiProductLane) {
                dataTitle = dataIssueProduct;
            }
            this.footer.setData(data);
            this.footer.setDate(dataIssueTitle);
            this.footer.setTitle(dataTitle);
            // Fixed-width variant: loadPicture instead of loadPictureByHeight; a null issue yields
            // a null picture.
            this.mBindingComponent.getPictureLoader().loadPicture(this.image, dataIssuePicture);
            this.mboundView0.setOnClickListener(dataOnClick);
            this.mboundView0.setOnLongClickListener(dataOnLongClick);
            this.mboundView01.setData(data);
            this.overlay.setData(data);
            // The content description is applied only on SDK 4 and up, and it uses the issue
            // title.
            if(getBuildSdkInt() >= 4) {
                this.image.setContentDescription(dataIssueTitle);
            }
        }
        // On full invalidation only, the footer title gets exactly one line.
        if ((dirtyFlags & 0x8L) != 0) {

            this.footer.setTitleLines(1);
        }
        // Flushes the children in a fixed order: footer, download icon, overlay.
        executeBindingsOn(footer);
        executeBindingsOn(mboundView01);
        executeBindingsOn(overlay);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): overlay
        flag 1 (0x2L): footer
        flag 2 (0x4L): data
        flag 3 (0x8L): null
        flag 4 (0x10L): data.multiProductLane is false
        flag 5 (0x20L): data.multiProductLane is true
    flag mapping end*/
}
