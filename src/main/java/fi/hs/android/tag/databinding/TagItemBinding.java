/*
 * Declares the binding type for the tag_item layout: the included CheckedImageViewBinding and
 * FollowButtonBinding, the tagContainer LinearLayout and the tagTitle FrameLayout. A single
 * bindable variable, a CheckedImageViewData, feeds the row. setData is abstract so the concrete
 * binding can flag the change and schedule a rebind, and getData only returns the field. The
 * inflate overloads route through DataBindingUtil with R.layout.tag_item.
 */
package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;
import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBinding;
import com.fenravo.snap.checkedimageview.databinding.FollowButtonBinding;

public abstract class TagItemBinding extends ViewDataBinding {

    /**
     * Binding of an included layout rather than a view; its root view is reached through
     * getRoot().
     */
    @NonNull
    public final CheckedImageViewBinding checkedView;

    @NonNull
    public final FollowButtonBinding followButton;

    @NonNull
    public final LinearLayout tagContainer;

    @NonNull
    public final FrameLayout tagTitle;

    /**
     * Null until setData is called; the getter returns it as stored.
     */
    @Bindable
    public CheckedImageViewData mData;

    public TagItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckedImageViewBinding checkedView, FollowButtonBinding followButton, LinearLayout tagContainer, FrameLayout tagTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedView = checkedView;
        this.followButton = followButton;
        this.tagContainer = tagContainer;
        this.tagTitle = tagTitle;
    }

    public abstract void setData(@Nullable CheckedImageViewData data);

    @androidx.annotation.NonNull
    public static TagItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static TagItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails the cast to DataBindingComponent with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.tag.R.layout.tag_item, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public CheckedImageViewData getData() {
        return mData;
    }
}
