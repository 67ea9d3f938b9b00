/*
 * Shows an EditionSection's title in the root TextView. setSection raises flag 0x1 and
 * invalidateAll raises 0x2, and both fall inside the 0x3 mask that triggers reading the title and
 * setting the text. There are no observable fields, so changes made inside a section after it is
 * set are shown only after the next set or invalidation.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EditionSectionTitleBindingImpl extends EditionSectionTitleBinding  {

    // views
    @NonNull
    public final android.widget.TextView mboundView0;

    public EditionSectionTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has a single tagged view, which is also the root, in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private EditionSectionTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // Clears the tag left by mapBindings so the TextView carries no leftover binding tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSection(@Nullable fi.hs.android.database.boa.EditionSection Section) {
        // The field is stored before the flag is raised so that the next pass reads the new
        // section.
        this.mSection = Section;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding of property id 62, then requests a rebind.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variable is read into a local once, so the title comes from one consistent object.
        fi.hs.android.database.boa.EditionSection section = mSection;
        java.lang.String sectionTitle = null;

        // A null section leaves sectionTitle null. For example, setSection(null) gives dirtyFlags
        // 0x1, the mask passes, and setText receives null, which clears the title.
        if ((dirtyFlags & 0x3L) != 0) {



                if (section != null) {
                    // read section.title
                    sectionTitle = section.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, sectionTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): section
        flag 1 (0x2L): null
    flag mapping end*/
}
