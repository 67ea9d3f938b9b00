/*
 * Declares the binding type for the tag_fragment layout: a RecyclerViewTouchDelegate named
 * frameLayout, a SnapButton for login, an ImageView for the no-tags case and the RecyclerView. It
 * also carries three bindable variables: hasTags and loggedIn as ObservableBoolean objects, and
 * inSuggestedTagsActivity as a plain Boolean, which is immutable, so any new value has to come
 * through its setter. The setters are abstract and the getters only return the stored fields; the
 * inflate overloads go through DataBindingUtil with R.layout.tag_fragment.
 */
package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravo.android.ui.RecyclerViewTouchDelegate;
import com.fenravo.snap.button.SnapButton;

public abstract class TagFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerViewTouchDelegate frameLayout;

    @NonNull
    public final SnapButton loginButton;

    @NonNull
    public final ImageView noTagsButton;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    public ObservableBoolean mHasTags;

    /**
     * A boxed Boolean, so null is a possible value distinct from false.
     */
    @Bindable
    public Boolean mInSuggestedTagsActivity;

    @Bindable
    public ObservableBoolean mLoggedIn;

    public TagFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerViewTouchDelegate frameLayout, SnapButton loginButton, ImageView noTagsButton, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.loginButton = loginButton;
        this.noTagsButton = noTagsButton;
        this.recyclerView = recyclerView;
    }

    /**
     * Takes the observable itself rather than a boolean, so a caller can keep the instance and
     * change its value later.
     */
    public abstract void setHasTags(@Nullable ObservableBoolean hasTags);

    public abstract void setInSuggestedTagsActivity(@Nullable Boolean inSuggestedTagsActivity);

    public abstract void setLoggedIn(@Nullable ObservableBoolean loggedIn);

    @androidx.annotation.NonNull
    public static TagFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static TagFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.tag.R.layout.tag_fragment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public ObservableBoolean getHasTags() {
        return mHasTags;
    }

    @Nullable
    public Boolean getInSuggestedTagsActivity() {
        return mInSuggestedTagsActivity;
    }

    @Nullable
    public ObservableBoolean getLoggedIn() {
        return mLoggedIn;
    }
}
