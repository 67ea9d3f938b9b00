/*
 * Declares a binding for the section title layout that exposes no view fields and holds only the
 * bindable EditionSection variable, together with static inflate helpers. The implementing
 * subclass keeps the one TextView to itself and writes the section title into it.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EditionSectionTitleBinding extends ViewDataBinding {
    // variables
    @Bindable
    public fi.hs.android.database.boa.EditionSection mSection;

    public EditionSectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // No view references are passed up, so callers can reach the layout only through the root.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation stores the section, marks it dirty and schedules a rebind. A null value
     * clears the title text.
     */
    public abstract void setSection(@Nullable fi.hs.android.database.boa.EditionSection Section);

    @androidx.annotation.Nullable
    public fi.hs.android.database.boa.EditionSection getSection() {
        return mSection;
    }

    @androidx.annotation.NonNull
    public static EditionSectionTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionSectionTitleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Inflates the section title layout and returns its binding. A non-null component of
        // another type fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_section_title, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
