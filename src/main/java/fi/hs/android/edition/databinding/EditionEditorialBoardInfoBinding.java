/*
 * Declares the views and the single bindable EditorialBoardInfo variable for the editorial board
 * info layout, together with static inflate helpers. A subclass supplies the view references
 * through the constructor and implements the setter. The getter returns whatever was last set,
 * which is null until the setter runs.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Seven views are exposed: three title and names TextView pairs and the LinearLayout that contains
 * them.
 */
public abstract class EditionEditorialBoardInfoBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView editorInChiefNames;
    @NonNull
    public final android.widget.TextView editorInChiefTitle;
    @NonNull
    public final android.widget.TextView managingEditorsNames;
    @NonNull
    public final android.widget.TextView managingEditorsTitle;
    @NonNull
    public final android.widget.LinearLayout sectionEditorBox;
    @NonNull
    public final android.widget.TextView seniorEditorInChiefNames;
    @NonNull
    public final android.widget.TextView seniorEditorInChiefTitle;
    // variables
    @Bindable
    public fi.hs.android.database.boa.EditorialBoardInfo mEditorialBoardInfo;

    /**
     * Stores the view references the subclass unpacked from the mapped array. _localFieldCount
     * tells the base how many observable fields to track.
     */
    public EditionEditorialBoardInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView editorInChiefNames
        , android.widget.TextView editorInChiefTitle
        , android.widget.TextView managingEditorsNames
        , android.widget.TextView managingEditorsTitle
        , android.widget.LinearLayout sectionEditorBox
        , android.widget.TextView seniorEditorInChiefNames
        , android.widget.TextView seniorEditorInChiefTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editorInChiefNames = editorInChiefNames;
        this.editorInChiefTitle = editorInChiefTitle;
        this.managingEditorsNames = managingEditorsNames;
        this.managingEditorsTitle = managingEditorsTitle;
        this.sectionEditorBox = sectionEditorBox;
        this.seniorEditorInChiefNames = seniorEditorInChiefNames;
        this.seniorEditorInChiefTitle = seniorEditorInChiefTitle;
    }
    /**
     * The implementation stores the value, marks it dirty and schedules a rebind. A null value is
     * accepted and clears all six texts on the next pass.
     */
    public abstract void setEditorialBoardInfo(@Nullable fi.hs.android.database.boa.EditorialBoardInfo EditorialBoardInfo);

    @androidx.annotation.Nullable
    public fi.hs.android.database.boa.EditorialBoardInfo getEditorialBoardInfo() {
        // Returns the raw stored reference. It does not trigger any binding.
        return mEditorialBoardInfo;
    }

    @androidx.annotation.NonNull
    public static EditionEditorialBoardInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionEditorialBoardInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // DataBindingUtil inflates the editorial board layout and returns its binding. A non-null
        // component that is not a DataBindingComponent fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_editorial_board_info, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
