/*
 * Declares the three views of the section fragment layout, a LinearLayout, a RecyclerView and a
 * TextView, together with static inflate helpers. There is no bindable variable, so callers only
 * use the view references.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditionSectionFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout section;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sectionNews;
    @NonNull
    public final android.widget.TextView text;

    /**
     * Stores the views the subclass cast from the mapped slot array.
     */
    public EditionSectionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout section
        , androidx.recyclerview.widget.RecyclerView sectionNews
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.section = section;
        this.sectionNews = sectionNews;
        this.text = text;
    }

    @androidx.annotation.NonNull
    public static EditionSectionFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static EditionSectionFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Inflates the section fragment layout through DataBindingUtil. A non-null component of
        // the wrong type fails the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_section_fragment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
