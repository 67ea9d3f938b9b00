/*
 * Concrete binding for personal_interests_buttons, which maps a root LinearLayout and two
 * SnapButton views found by resource id. It binds no data, so its dirty flag only records that a
 * rebind is pending after invalidateAll.
 */
package fi.hs.android.personal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.personal.R;

public class PersonalInterestsButtonsBindingImpl extends PersonalInterestsButtonsBinding  {

    /**
     * Tells mapBindings to place the views with ids skipButton and readyButton into binding slots
     * 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skipButton, 1);
        sViewsWithIds.put(R.id.readyButton, 2);
    }
    @NonNull
    public final LinearLayout mboundView0;
    public long mDirtyFlags = -1L;

    public PersonalInterestsButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two id-mapped buttons at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // The views are mapped before the super constructor runs.
    private PersonalInterestsButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (readyButton) is passed first and slot 1 (skipButton) second. The order has to
        // match the superclass constructor's parameters, or each button would land in the other's
        // field.
        super(bindingComponent, root, 0
            , (SnapButton) bindings[2]
            , (SnapButton) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's marker tag is cleared here; the buttons are captured by id.
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, because this binding observes no child objects.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
