/*
 * Binds an ArticleCommentsDelegate.Data to a root LinearLayout, two text views and the button by
 * watching four observables that Data hands out: subtitle, visibility, title and button text. Each
 * observable is registered in its own local slot, 0 to 3, and a change to one sets only its own
 * dirty bit, 0x1 to 0x8. A new Data sets 0x10 and invalidateAll sets 0x20. executeBindings
 * re-reads each observable whose mask matches, re-registers it so that a replaced observable is
 * watched in place of the old one, and then updates only the matching view.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArticleCommentsBindingImpl extends ArticleCommentsBinding  {

    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView1;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView2;

    public ArticleCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots and no views referenced by id alone: indices 0 to 2 are the root layout and
        // the two texts, and 3 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private ArticleCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of watched observables, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4
            , (com.fenravo.snap.button.SnapButton) bindings[3]
            );
        this.button.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 lies inside every per-view mask (0x31, 0x32, 0x34, 0x38), so all four
                // observables are fetched again and every view is redrawn.
                mDirtyFlags = 0x20L;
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
    public void setData(@Nullable fi.hs.android.article.delegate.ArticleCommentsDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x10 is also in every mask, so a new Data makes all four observables be fetched
            // and read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, and any other
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDataSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataVisibilityField((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDataTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataSubtitle(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        // Only fieldId 0 marks the subtitle dirty and returns true; the three handlers below
        // follow the same rule for their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataVisibilityField(androidx.databinding.ObservableBoolean Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitle(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataButtonText(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            // Clearing the flags before reading means a change that arrives during the rest of
            // this pass sets fresh bits and gets a later pass of its own.
            mDirtyFlags = 0;
        }
        fi.hs.android.article.delegate.ArticleCommentsDelegate.Data data = mData;
        androidx.databinding.ObservableField<java.lang.String> dataButtonText = null;
        java.lang.String dataButtonTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> dataSubtitle = null;
        java.lang.String dataSubtitleGet = null;
        androidx.databinding.ObservableBoolean dataVisibilityField = null;
        boolean dataVisibilityFieldGet = false;
        androidx.databinding.ObservableField<java.lang.String> dataTitle = null;
        java.lang.String dataTitleGet = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // Mask 0x31 is subtitle (0x1), data (0x10) or invalidateAll (0x20). For example, a
            // change to the title alone (0x4) skips this block.
            if ((dirtyFlags & 0x31L) != 0) {
                    if(data != null) {
                        // read data.subtitle(context)
                            dataSubtitle = data.subtitle(mRoot.getContext());
                    }
                    // Registration runs even when data is null, so the slot is updated to null in
                    // place of whatever observable it held before.
                    updateRegistration(0, dataSubtitle);

                    if (dataSubtitle != null) {
                        // read data.subtitle(context).get()
                        dataSubtitleGet = dataSubtitle.get();
                    }
            }
            // The visibility value stays false when data or its visibilityField is null.
            if ((dirtyFlags & 0x32L) != 0) {
                    if(data != null) {
                        // read data.visibilityField
                            dataVisibilityField = data.getVisibilityField();
                    }
                    updateRegistration(1, dataVisibilityField);

                    if (dataVisibilityField != null) {
                        // read data.visibilityField.get()
                        dataVisibilityFieldGet = dataVisibilityField.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if(data != null) {
                        // read data.title(context)
                            dataTitle = data.title(mRoot.getContext());
                    }
                    updateRegistration(2, dataTitle);

                    if (dataTitle != null) {
                        // read data.title(context).get()
                        dataTitleGet = dataTitle.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    if(data != null) {
                        // read data.buttonText(context)
                            dataButtonText = data.buttonText(mRoot.getContext());
                    }
                    updateRegistration(3, dataButtonText);

                    if (dataButtonText != null) {
                        // read data.buttonText(context).get()
                        dataButtonTextGet = dataButtonText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.button, dataButtonTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The root layout's visibility follows visibilityField, and it gets false when there
            // is no data.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataVisibilityFieldGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView1, dataTitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The title goes to mboundView1 and the subtitle to mboundView2, and each is updated
            // only when its own bit, Data or invalidateAll is set.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, dataSubtitleGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: data.subtitle
        0x2L: data.visibilityField
        0x4L: data.title
        0x8L: data.buttonText
        0x10L: data
        0x20L: invalidateAll
    flag mapping end*/
}
