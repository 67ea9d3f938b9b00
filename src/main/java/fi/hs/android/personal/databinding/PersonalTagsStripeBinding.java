/*
 * Declares the binding for the personal_tags_stripe layout: the views it exposes, the data
 * variable it holds, and four static inflate overloads that all end in DataBindingUtil.inflate. A
 * subclass supplies the views through the constructor and implements setData. Because getData
 * simply returns mData, setData has to store its argument there. Overloads without a component use
 * DataBindingUtil's default component, and overloads without a parent inflate the view detached.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A stripe of the user's tags under a title.
 */
public abstract class PersonalTagsStripeBinding extends ViewDataBinding {
    /**
     * The four view fields are final and set only by the constructor, so each points at the same
     * view for the binding's lifetime.
     */
    public final android.view.View bottomPart;
    public final fi.hs.android.personal.tags.PersonalTagsView personalTagsView;
    public final androidx.recyclerview.widget.RecyclerView tagsRecycler;
    public final android.widget.TextView topPart;

    /**
     * Stays null until setData runs; getData returns it as is.
     */
    protected fi.hs.android.personal.tags.PersonalTagsData mData;

    protected PersonalTagsStripeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.view.View bottomPart
            , fi.hs.android.personal.tags.PersonalTagsView personalTagsView
            , androidx.recyclerview.widget.RecyclerView tagsRecycler
            , android.widget.TextView topPart
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomPart = bottomPart;
        this.personalTagsView = personalTagsView;
        this.tagsRecycler = tagsRecycler;
        this.topPart = topPart;
    }

    public abstract void setData(fi.hs.android.personal.tags.PersonalTagsData data);

    public fi.hs.android.personal.tags.PersonalTagsData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static PersonalTagsStripeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalTagsStripeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A component of a type other than DataBindingComponent makes this cast throw
        // ClassCastException; null passes.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_tags_stripe, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalTagsStripeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalTagsStripeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // The null parent and false attach flag leave the inflated view unattached to any
        // container.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_tags_stripe, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
