package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds one EditionSection. The layout shows only its title.
 */
public abstract class EditionSectionTitleBinding extends ViewDataBinding {
    // variables
    @Bindable
    public fi.hs.android.database.boa.EditionSection mSection;

    public EditionSectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Passing null clears the title text.
     */
    public abstract void setSection(@Nullable fi.hs.android.database.boa.EditionSection Section);
}
