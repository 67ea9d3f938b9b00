/*
 * Binds one FacsimileLayoutData to a cover layout made of an image, a footer, a download icon and
 * a loading overlay; the last three are included layouts with their own bindings. setData stores
 * the value, sets dirty bit 0x4 and asks for a rebind. executeBindings later takes and clears the
 * dirty bits, reads the issue, the click listeners and multiProductLane, and pushes them to the
 * footer, the image, the root view and the child bindings. It then runs each child's pending
 * bindings. mDirtyFlags is shared by the setters, invalidateAll and the child-change callbacks,
 * and every access to it synchronizes on this.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.issues.R;

public class IssuesFacsimileViewFixedHeightBindingImpl extends IssuesFacsimileViewFixedHeightBinding  {

    /**
     * Describes the three layouts included under root slot 0: the footer fills binding slot 2, the
     * download icon slot 3 and the loading overlay slot 4. The count of 5 is the total number of
     * binding slots and must match the count passed to mapBindings.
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

    public IssuesFacsimileViewFixedHeightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 5-entry array. Each included layout in
        // that array is already turned into its own binding object, as described by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private IssuesFacsimileViewFixedHeightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 is the overlay and id 1 is the
        // footer, matching the cases in onFieldChange. Slot 1 holds the image view.
        super(bindingComponent, root, 2
            , (fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding) bindings[2]
            , (fi.hs.android.common.ui.RatioImageView) bindings[1]
            , (fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding) bindings[4]
            );
        // Requires a binding component at construction, because executeBindings reads
        // mBindingComponent to get the picture loader.
        ensureBindingComponentIsNotNull(PictureLoader.class);
        setContainedBinding(this.footer);
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Unlike the image, whose tag is cleared, the root keeps a tag read from the
        // issues_issue_cover_tag string resource.
        this.mboundView0.setTag(mboundView0.getResources().getString(R.string.issues_issue_cover_tag));
        this.mboundView01 = (fi.hs.android.issues.databinding.IssuesDownloadIconBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.overlay);
        setRootTag(root);
        // Marks the binding fully dirty so that the first executeBindings pass applies every
        // value, including a null data.
        invalidateAll();
    }

    /**
     * Setting only bit 0x8 is enough for a full refresh, because every data-driven block tests
     * mask 0xc, which contains 0x8. The one-line title setup runs on 0x8 alone. The three children
     * are invalidated as well, so they also rebind completely.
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
     * Reports pending work if this binding has any dirty bit or any of the three children has
     * pending work. Only the read of its own flags happens under the lock.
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
     * Only variable id 17 (data) belongs to this layout. Any other id returns false and changes
     * nothing. A value that is not a FacsimileLayoutData throws ClassCastException.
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
     * Does not touch views; it only records bit 0x4 and schedules a rebind. Passing the same
     * object again still causes a full data rebind.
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
     * Routes change callbacks from the observed children by local field id: 0 is the overlay and 1
     * is the footer. Any other id returns false.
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
     * Only fieldId 0, a change of the whole object, sets bit 0x1 and returns true; changes to
     * other property ids are ignored.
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
     * Same rule as for the overlay, but it records bit 0x2.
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
        // The flags are copied and cleared in one locked step. A setter called during this pass
        // therefore sets its bit again for the next pass instead of being wiped out.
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

        // 0xc is bit 0x4 (data set) or bit 0x8 (full invalidation).
        if ((dirtyFlags & 0xcL) != 0) {



                // With null data, every value stays null or false. The footer then gets null date
                // and title, the root loses its listeners and the picture loader gets a null
                // picture.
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


                // Records which branch of multiProductLane applies: 0x20 when it is true, 0x10
                // when it is false. Only the true branch needs the issue's product.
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
        // The product is read only when multiProductLane is true, so a single-product lane never
        // calls getProduct.
        if ((dirtyFlags & 0x20L) != 0) {

                if (dataIssue != null) {
                    // read data.issue.product
                    dataIssueProduct = dataIssue.getProduct();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Example: with multiProductLane true and product "A", the footer title is "A". With
            // it false, the title stays null.
            if (dataMultiProductLane) {
                dataTitle = dataIssueProduct;
            }
            this.footer.setData(data);
            // The issue title goes into the footer's date slot and also becomes the image content
            // description below.
            this.footer.setDate(dataIssueTitle);
            this.footer.setTitle(dataTitle);
            // This fixed-height layout uses loadPictureByHeight, and the picture may be null.
            this.mBindingComponent.getPictureLoader().loadPictureByHeight(this.image, dataIssuePicture);
            this.mboundView0.setOnClickListener(dataOnClick);
            this.mboundView0.setOnLongClickListener(dataOnLongClick);
            this.mboundView01.setData(data);
            this.overlay.setData(data);
            if(getBuildSdkInt() >= 4) {
                this.image.setContentDescription(dataIssueTitle);
            }
        }
        // Only on full invalidation: the footer title is limited to one line. In the footer this
        // sets both its minimum and maximum lines to 1.
        if ((dirtyFlags & 0x8L) != 0) {

            this.footer.setTitleLines(1);
        }
        // Runs the children's pending bindings now, in this same pass, rather than waiting for
        // their own scheduled rebind.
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
