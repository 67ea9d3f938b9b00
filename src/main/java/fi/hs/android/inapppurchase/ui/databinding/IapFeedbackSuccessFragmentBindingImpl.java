/*
 * Binds a FeedbackSuccessUi to the success layout. The title, description and more-details go into
 * three text views, the logged-in flag decides which of the two action containers is shown, and
 * four buttons forward clicks to the data's action callback. setData and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears that mask under the object
 * lock, recomputes the texts and visibility when either bit is set, and attaches click listeners
 * only on a full invalidation. The listeners read mData when clicked, so they act on whatever data
 * is current.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener;

public class IapFeedbackSuccessFragmentBindingImpl extends IapFeedbackSuccessFragmentBinding implements fi.hs.android.inapppurchase.ui.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    // listeners
    public final View.OnClickListener mCallback9;
    public final View.OnClickListener mCallback7;
    public final View.OnClickListener mCallback8;
    public final View.OnClickListener mCallback6;

    public IapFeedbackSuccessFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all ten slots come from the layout's binding tags. Slot 0 is the
        // root ScrollView, 1 the title, 2 the description, 3 the anonymous container, 4 login, 5
        // create account, 6 skip, 7 the logged-in container, 8 go home and 9 the details text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, null));
    }
    private IapFeedbackSuccessFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.fenravo.snap.button.SnapButton) bindings[5]
            , (com.fenravo.snap.button.SnapButton) bindings[8]
            , (com.fenravo.snap.button.SnapButton) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.fenravo.snap.button.SnapButton) bindings[6]
            );
        this.anonymousUserActionContainer.setTag(null);
        this.createAccountButton.setTag(null);
        this.goToHomeButton.setTag(null);
        this.loginButton.setTag(null);
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // The two title and description text views have no fields in the base class, so this class
        // holds them itself.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.moreDetailsTxt.setTag(null);
        this.fenravoUserActionContainer.setTag(null);
        this.skipButton.setTag(null);
        // Stores this binding on the root view under the dataBinding id.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback9 = new OnClickListener(this, 4);
        // The source ids are 1 for login, 2 for create account, 3 for skip and 4 for go home.
        // _internalCallbackOnClick switches on these ids.
        mCallback7 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        // Marks the binding fully dirty, so the first pass fills the texts, sets visibility and
        // attaches all four listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests the full pass, including listener wiring. It also satisfies the
                // 0x3 check, so the texts and visibility are refreshed as well.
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

    public void setData(@Nullable fi.hs.android.inapppurchase.ui.FeedbackSuccessUi Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets only the data bit, so the next pass refreshes the texts and visibility without
            // attaching the listeners again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers first, then schedules the rebind.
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
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.CharSequence dataMoreDetails = null;
        // Starts false and is then set to the negation of the logged-in flag even when data is
        // null. Null data therefore still gives a definite visibility.
        boolean notDataLoggedIn = false;
        boolean dataLoggedIn = false;
        java.lang.String dataTitle = null;
        java.lang.String dataDescription = null;
        fi.hs.android.inapppurchase.ui.FeedbackSuccessUi data = mData;

        // For example, setData leaves 0x1, and 0x1 & 0x3 is nonzero, so the values are read again.
        // With null data, dataLoggedIn stays false, notDataLoggedIn becomes true, and the three
        // texts are passed as null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.moreDetails
                    dataMoreDetails = data.getMoreDetails();
                    // read data.loggedIn
                    dataLoggedIn = data.getLoggedIn();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.description
                    dataDescription = data.getDescription();
                }


                // read !data.loggedIn
                notDataLoggedIn = !dataLoggedIn;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The two viewVisibleIf calls receive opposite booleans, one for each container.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.anonymousUserActionContainer, notDataLoggedIn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreDetailsTxt, dataMoreDetails);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.fenravoUserActionContainer, dataLoggedIn);
        }
        // Only a full invalidation attaches listeners: the constructor's 0x2 does, but setData's
        // 0x1 does not.
        if ((dirtyFlags & 0x2L) != 0) {

            this.createAccountButton.setOnClickListener(mCallback7);
            this.goToHomeButton.setOnClickListener(mCallback9);
            this.loginButton.setOnClickListener(mCallback6);
            this.skipButton.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackSuccessUi data = mData;



                // With no data bound, a click does nothing.
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackSuccessUi.Action.Login);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackSuccessUi data = mData;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackSuccessUi.Action.CreateAccount);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackSuccessUi data = mData;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackSuccessUi.Action.Skip);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                fi.hs.android.inapppurchase.ui.FeedbackSuccessUi data = mData;



                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.getActionCallback().invoke(fi.hs.android.inapppurchase.ui.FeedbackSuccessUi.Action.Skip);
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
