/*
 * Connects the gallery activity layout's views to the binding fields and runs an update cycle that
 * has nothing to bind. The constructor calls mapBindings to walk the view tree once, collecting
 * views into an array at the slots given in sViewsWithIds, and hands those slots to the parent
 * constructor. It then tags the root with this binding and calls invalidateAll. The layout has no
 * variables or observed fields, so executeBindings only clears the dirty flags.
 */
package fi.hs.android.mediagallery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaGalleryActivityBindingImpl extends MediaGalleryActivityBinding  {

    /**
     * Maps each view id to its slot in the array built by mapBindings; ids take slots 1 to 9 and
     * slot 0 holds the root FrameLayout, so the array passed to mapBindings has 10 entries.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.viewPager, 1);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.captionFlipper, 2);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.captionContainer, 3);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.caption, 4);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.photographer, 5);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.moveButtons, 6);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.previousIcon, 7);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.count, 8);
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.nextIcon, 9);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public MediaGalleryActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private MediaGalleryActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ViewFlipper) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (fi.hs.android.mediagallery.CustomViewPager) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapBindings has used it to locate the view.
        this.mboundView0.setTag(null);
        // Storing this binding under the dataBinding key lets DataBindingUtil.getBinding find it
        // later from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // zeroes it.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
