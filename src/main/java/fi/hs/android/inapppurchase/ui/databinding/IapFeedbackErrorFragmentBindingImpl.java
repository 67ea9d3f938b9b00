/*
 * Binds a FeedbackFailUi to the feedback error layout. Its more-details text goes into
 * moreDetailsTxt, and the retry and skip buttons forward clicks to the data's action callback as
 * Retry or Skip. A dirty-bit mask records what has changed: setData and invalidateAll set bits and
 * request a rebind. executeBindings then takes and clears the mask under the object lock and
 * applies only the affected updates. Click listeners are attached on a full pass and read mData at
 * click time, so they follow later setData calls.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.inapppurchase.ui.R;
import fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener;

public class IapFeedbackErrorFragmentBindingImpl extends IapFeedbackErrorFragmentBinding implements fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener.Listener {

    /**
     * Only actionContainer is looked up by view id, into slot 4 of the bindings array. The other
     * slots are filled from the layout's binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionContainer, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback4;

    public IapFeedbackErrorFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array: 0 is the root, 1 the retry button, 2 the skip
        // button, 3 the details text and 4 the action container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private IapFeedbackErrorFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used to find the views during mapping are cleared once the references are held
        // in fields.
        this.mboundView0.setTag(null);
        this.moreDetailsTxt.setTag(null);
        this.retryButton.setTag(null);
        this.skipButton.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so that it can be found
        // again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Source ids 1 and 2 come back into _internalCallbackOnClick and select Retry or Skip.
        mCallback4 = new OnClickListener(this, 2);
        // Marks the binding fully dirty, so the first executeBindings sets the text and attaches
        // both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full pass. The text check in executeBindings masks with 0x3, so
                // the text is also refreshed even though the data bit 0x1 is not set here.
                mDirtyFlags = 0x2L;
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

    public void setData(@Nullable fi.hs.android.inapppurchase.ui.FeedbackFailUi Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets only the data bit. The next pass refreshes the text but does not attach the
            // listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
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
            // The mask is copied and reset under the lock, so a setData that runs during this pass
            // sets fresh bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        java.lang.CharSequence dataMoreDetails = null;
        fi.hs.android.inapppurchase.ui.FeedbackFailUi data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, dataMoreDetails stays null and null is passed to the text view.
                if (data != null) {
                    // read data.moreDetails
                    dataMoreDetails = data.getMoreDetails();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreDetailsTxt, dataMoreDetails);
        }
        // Listeners are attached only on a full invalidation, such as the constructor's 0x2, and
        // not after a plain setData (0x1).
        if ((dirtyFlags & 0x2L) != 0) {

            this.retryButton.setOnClickListener(mCallback3);
            this.skipButton.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 is retry and 2 is
        // skip.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackFailUi data = mData;



                // With no data bound, a click does nothing.
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackFailUi.Action.Retry);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackFailUi data = mData;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackFailUi.Action.Skip);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
