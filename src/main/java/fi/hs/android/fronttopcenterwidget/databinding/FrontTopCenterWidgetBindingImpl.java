/*
 * Binds a FrontTopCenterWidgetData to the widget's views: a text view, a SnapButton and an image
 * view under a root frame. The data holds four observables (text shown, text, subscribe button
 * shown, logo shown) plus a click listener; each observable is registered under local field id 0
 * to 3, and a change to one sets only its own dirty bit so executeBindings rereads and rewrites
 * just that value. setData sets bit 0x20 and invalidateAll sets bit 0x40, and either makes every
 * value be reread. All dirty bits live in one long guarded by the object's lock.
 */
package fi.hs.android.fronttopcenterwidget.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData;

public class FrontTopCenterWidgetBindingImpl extends FrontTopCenterWidgetBinding  {

    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;
    public final TextView mboundView1;
    public final SnapButton mboundView2;
    public final ImageView mboundView3;

    public FrontTopCenterWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four local fields: the ids 0 to 3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
                );
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SnapButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x40 is part of every mask in executeBindings, so a full refresh reads and
            // writes all views, even with null data.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable fires; the local field id says which one, and
        // returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataShowText((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDataText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeDataShowSubscribeButton((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDataShowHsVisioLogo((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // field id 0 means "all properties changed"
    private boolean onChangeDataShowText(ObservableBoolean DataShowText, int fieldId) {
        // ObservableBoolean and ObservableField report a set with field id 0; any other id leaves
        // the flags alone and returns false, so no rebind happens.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataText(ObservableField<String> DataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowSubscribeButton(ObservableBoolean DataShowSubscribeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowHsVisioLogo(ObservableBoolean DataShowHsVisioLogo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable FrontTopCenterWidgetData data) {
        this.mData = data;
        synchronized(this) {
            // Bit 0x20 is in every mask, so a new data object rereads all four observables and the
            // click listener and moves each registration to the new observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setBackgroundColor(int backgroundColor) {
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so an observable that fires during this pass marks
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataShowSubscribeButton = false;
        boolean dataShowSubscribeButtonHsVisioLogo = false;
        FrontTopCenterWidgetData data = mData;
        boolean dataShowText = false;
        String dataText = null;
        View.OnClickListener dataClickListener = null;
        ObservableBoolean dataShowTextGet = null;
        ObservableField<String> dataText1 = null;
        ObservableBoolean dataShowSubscribeButtonGet = null;
        ObservableBoolean dataShowHsVisioLogo = null;

        // 0x6f joins bits 0x1 to 0x8 with 0x20 and 0x40; if none is set there is nothing to read
        // or write.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Example: the showText observable is set, so onFieldChange sets 0x1; here 0x1 & 0x61
            // is non-zero and showText is reread, while 0x1 masked with 0x62, 0x60, 0x64 and 0x68
            // is zero, so text, listener, button and logo are left as they are.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (data != null) {
                        // read data.showText
                        dataShowTextGet = data.getShowText();
                    }
                    // Listens on the current showText observable under id 0, replacing any
                    // listener on an earlier one; with null data it passes null and the listener
                    // is removed.
                    updateRegistration(0, dataShowTextGet);


                    // A missing observable leaves dataShowText false, and false is what
                    // viewVisibleIf receives.
                    if (dataShowTextGet != null) {
                        // read data.showText.get()
                        dataShowText = dataShowTextGet.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (data != null) {
                        // read data.text
                        dataText1 = data.getText();
                    }
                    updateRegistration(1, dataText1);


                    if (dataText1 != null) {
                        // read data.text.get()
                        dataText = dataText1.get();
                    }
            }
            // The click listener is a plain value, not an observable, so it is refreshed only when
            // data is replaced or all views are invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (data != null) {
                        // read data.clickListener
                        dataClickListener = data.getClickListener();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (data != null) {
                        // read data.showSubscribeButton
                        dataShowSubscribeButtonGet = data.getShowSubscribeButton();
                    }
                    updateRegistration(2, dataShowSubscribeButtonGet);


                    if (dataShowSubscribeButtonGet != null) {
                        // read data.showSubscribeButton.get()
                        dataShowSubscribeButton = dataShowSubscribeButtonGet.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (data != null) {
                        // read data.showHsVisioLogo
                        dataShowHsVisioLogo = data.getShowHsVisioLogo();
                    }
                    updateRegistration(3, dataShowHsVisioLogo);


                    if (dataShowHsVisioLogo != null) {
                        // read data.showHsVisioLogo.get()
                        dataShowSubscribeButtonHsVisioLogo = dataShowHsVisioLogo.get();
                    }
            }
        }
        // Writes come after all reads and each uses the same mask as its read, so a view is
        // touched only when its own input changed.
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            BindingUtilsKt.viewVisibleIf(this.mboundView1, dataShowText);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView2.setOnClickListener(dataClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            BindingUtilsKt.viewVisibleIf(this.mboundView2, dataShowSubscribeButton);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The image view follows showHsVisioLogo, reread only under bit 0x8, 0x20 or 0x40.
            BindingUtilsKt.viewVisibleIf(this.mboundView3, dataShowSubscribeButtonHsVisioLogo);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.showText
        flag 1 (0x2L): data.text
        flag 2 (0x4L): data.showSubscribeButton
        flag 3 (0x8L): data.showHsVisioLogo
        flag 5 (0x20L): data
        flag 6 (0x40L): null
    flag mapping end*/
}
