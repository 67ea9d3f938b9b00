/*
 * Shows an EditorialBoardInfo as six texts. setEditorialBoardInfo raises flag 0x1 and
 * invalidateAll raises 0x2, and either one makes executeBindings read all six getters and push the
 * results into the TextViews. There are no observable fields, so onFieldChange always returns
 * false. A change inside an info object that was already set is not shown until the object is set
 * again or the binding is invalidated.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EditionEditorialBoardInfoBindingImpl extends EditionEditorialBoardInfoBinding  {

    public EditionEditorialBoardInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are found by tag, with no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }
    private EditionEditorialBoardInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the LinearLayout root. The senior title and names are in slots 1 and 2, the
        // editor-in-chief title and names in 3 and 4, and the managing editors title and names in
        // 5 and 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.editorInChiefNames.setTag(null);
        this.editorInChiefTitle.setTag(null);
        this.managingEditorsNames.setTag(null);
        this.managingEditorsTitle.setTag(null);
        this.sectionEditorBox.setTag(null);
        this.seniorEditorInChiefNames.setTag(null);
        this.seniorEditorInChiefTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that no variable owns. It still falls inside the 0x3 mask, so a
                // full invalidation rewrites every text.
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
    public void setEditorialBoardInfo(@Nullable fi.hs.android.database.boa.EditorialBoardInfo EditorialBoardInfo) {
        // The field is assigned before the flag is raised so that the next binding pass reads the
        // new object.
        this.mEditorialBoardInfo = EditorialBoardInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding of property id 22, then asks for a rebind.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen together under the lock, so a set that comes during
            // binding raises a bit for the following pass.
            mDirtyFlags = 0;
        }
        // The variable is read once into a local so that all six reads in one pass come from the
        // same object.
        fi.hs.android.database.boa.EditorialBoardInfo editorialBoardInfo = mEditorialBoardInfo;
        java.lang.String editorialBoardInfoSeniorEditorInChiefTitle = null;
        java.lang.String editorialBoardInfoSeniorEditorInChiefNames = null;
        java.lang.String editorialBoardInfoManagingEditorsNames = null;
        java.lang.String editorialBoardInfoManagingEditorsTitle = null;
        java.lang.String editorialBoardInfoEditorInChiefTitle = null;
        java.lang.String editorialBoardInfoEditorInChiefNames = null;

        // With a null info every string stays null. For example, setEditorialBoardInfo(null) gives
        // dirtyFlags 0x1, and 0x1 & 0x3 is non-zero, so all six setText calls receive null and the
        // texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (editorialBoardInfo != null) {
                    // read editorialBoardInfo.seniorEditorInChiefTitle
                    editorialBoardInfoSeniorEditorInChiefTitle = editorialBoardInfo.getSeniorEditorInChiefTitle();
                    // read editorialBoardInfo.seniorEditorInChiefNames
                    editorialBoardInfoSeniorEditorInChiefNames = editorialBoardInfo.getSeniorEditorInChiefNames();
                    // read editorialBoardInfo.managingEditorsNames
                    editorialBoardInfoManagingEditorsNames = editorialBoardInfo.getManagingEditorsNames();
                    // read editorialBoardInfo.managingEditorsTitle
                    editorialBoardInfoManagingEditorsTitle = editorialBoardInfo.getManagingEditorsTitle();
                    // read editorialBoardInfo.editorInChiefTitle
                    editorialBoardInfoEditorInChiefTitle = editorialBoardInfo.getEditorInChiefTitle();
                    // read editorialBoardInfo.editorInChiefNames
                    editorialBoardInfoEditorInChiefNames = editorialBoardInfo.getEditorInChiefNames();
                }
        }
        // The same mask is used again, so texts are written only on passes where the strings were
        // read above.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editorInChiefNames, editorialBoardInfoEditorInChiefNames);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editorInChiefTitle, editorialBoardInfoEditorInChiefTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managingEditorsNames, editorialBoardInfoManagingEditorsNames);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managingEditorsTitle, editorialBoardInfoManagingEditorsTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seniorEditorInChiefNames, editorialBoardInfoSeniorEditorInChiefNames);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seniorEditorInChiefTitle, editorialBoardInfoSeniorEditorInChiefTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editorialBoardInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
