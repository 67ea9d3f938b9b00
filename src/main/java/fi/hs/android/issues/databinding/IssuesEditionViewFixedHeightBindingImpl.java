/*
 * Concrete binding for the fixed-height edition card. setData stores an EditionLayoutData and sets
 * dirty bit 0x4; executeBindings then reads the issue's title, picture and context-formatted date
 * plus the data's click and long-click listeners, and pushes them into the image, the root view
 * and the three included bindings (footer, download icon and overlay). A full invalidation (bit
 * 0x8) also sets the footer title to two lines. Invalidation and pending-work checks are passed
 * down to the included bindings, and their own rebinding runs at the end of every pass.
 */
package fi.hs.android.issues.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.issue.EditionLayoutData;
import fi.hs.android.common.api.model.Issue;
import fi.hs.android.common.api.model.Picture;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.issues.R;

public class IssuesEditionViewFixedHeightBindingImpl extends IssuesEditionViewFixedHeightBinding {

    /**
     * Five slots in all; the three layouts included under the root go to slots 2, 3 and 4, in the
     * order footer, download icon, overlay.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    static {
        sIncludes.setIncludes(0,
            new String[] {"issues_issue_view_footer", "issues_download_icon", "issues_issue_view_loading_overlay"},
            new int[] {2, 3, 4},
            new int[] {R.layout.issues_issue_view_footer, R.layout.issues_download_icon, R.layout.issues_issue_view_loading_overlay});
    }
    /**
     * Stays -1 only until the constructor's invalidateAll sets it to 0x8.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;
    public final IssuesDownloadIconBinding mboundView01;

    public IssuesEditionViewFixedHeightBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, null));
    }

    private IssuesEditionViewFixedHeightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the image view; the two local fields watch the overlay at index 0 and the
        // footer at index 1.
        super(bindingComponent, root, 2
            , (IssuesIssueViewFooterBinding) bindings[2]
            , (ImageView) bindings[1]
            , (IssuesIssueViewLoadingOverlayBinding) bindings[4]
            );
        // executeBindings loads the image through the component's PictureLoader, so this check
        // fails at construction if no component was supplied, instead of failing at the first
        // bind.
        ensureBindingComponentIsNotNull(PictureLoader.class);
        // Registering the footer as a contained binding makes this binding its parent, so the
        // footer's rebinding is driven from here.
        setContainedBinding(this.footer);
        this.image.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags the root with the issues_issue_cover_tag string resource; unlike the other views,
        // its tag is kept rather than cleared.
        this.mboundView0.setTag(mboundView0.getResources().getString(R.string.issues_issue_cover_tag));
        this.mboundView01 = (IssuesDownloadIconBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.overlay);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidation cascades to all three included bindings so they fully refresh along with
        // this one.
        footer.invalidateAll();
        mboundView01.invalidateAll();
        overlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending for this binding too.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 17 is the id of the data variable
        if (17 == variableId) {
            setData((EditionLayoutData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(EditionLayoutData data) {
        this.mData = data;
        synchronized(this) {
            // OR keeps any footer or overlay bits that are still pending.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Changes reported by the included bindings only set 0x1 or 0x2; executeBindings
                // tests only 0xc and 0x8, so these bits cause a pass but change none of this
                // binding's own views.
                return onChangeOverlay((IssuesIssueViewLoadingOverlayBinding) object, fieldId);
            case 1 :
                return onChangeFooter((IssuesIssueViewFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOverlay(IssuesIssueViewLoadingOverlayBinding overlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooter(IssuesIssueViewFooterBinding footer, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking the flags and zeroing them under one lock lets a change made during this pass
            // set a new bit for the next pass.
            mDirtyFlags = 0;
        }
        EditionLayoutData data = mData;
        String dataIssueTitle = null;
        Picture dataIssuePicture = null;
        String dataIssueDateContext = null;
        Issue dataIssue = null;
        View.OnLongClickListener dataOnLongClick = null;
        View.OnClickListener dataOnClick = null;

        // 0xc covers a new data object (0x4) and a full refresh (0x8). For example, after setData
        // the flags are 0x4, so this block runs and the 0x8 block for title lines is skipped.
        if ((dirtyFlags & 0xcL) != 0) {



                // read data.issue
                dataIssue = data != null ? data.getIssue() : null;
                // read data.onLongClick
                dataOnLongClick = data != null ? data.getOnLongClick() : null;
                // read data.onClick
                dataOnClick = data != null ? data.getOnClick() : null;


                // With null data or a null issue, the title, picture and date stay null, so the
                // footer gets null text and the picture loader receives a null picture.
                if (dataIssue != null) {
                    // read data.issue.title
                    dataIssueTitle = dataIssue.getTitle();
                    // read data.issue.picture
                    dataIssuePicture = dataIssue.getPicture();
                    // read data.issue.date(context)
                    dataIssueDateContext = dataIssue.date(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.footer.setData(data);
            this.footer.setDate(dataIssueDateContext);
            this.footer.setTitle(dataIssueTitle);
            // Loads the picture sized to the image's height.
            this.mBindingComponent.getPictureLoader().loadPictureByHeight(this.image, dataIssuePicture);
            this.mboundView0.setOnClickListener(dataOnClick);
            this.mboundView0.setOnLongClickListener(dataOnLongClick);
            this.mboundView01.setData(data);
            this.overlay.setData(data);
            // The content description is applied only when the build SDK level is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.image.setContentDescription(dataIssueTitle);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The title line count is a constant, so it is written only on a full refresh, and a
            // later setData leaves it unchanged.
            this.footer.setTitleLines(2);
        }
        // The included bindings run after their new values are set, so they show the new data in
        // this same pass.
        executeBindingsOn(footer);
        executeBindingsOn(mboundView01);
        executeBindingsOn(overlay);
    }
    /* flag mapping
        flag 0 (0x1L): overlay
        flag 1 (0x2L): footer
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
