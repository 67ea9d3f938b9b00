/*
 * Declares the binding type for the tag_card layout: an included CheckedImageViewBinding, the
 * tagLayout container, and two bindable variables, the image data and an OnboardingCard.Data that
 * supplies text. The setters are abstract so the concrete binding can flag the changed variable
 * and schedule a rebind, while the getters only return the stored fields. The inflate overloads
 * route through DataBindingUtil with R.layout.tag_card.
 */
package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;
import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBinding;

import fi.hs.android.common.api.onboarding.OnboardingCard;

public abstract class TagCardBinding extends ViewDataBinding {

    @NonNull
    public final CheckedImageViewBinding checkedImageView;

    @NonNull
    public final LinearLayout tagLayout;

    /**
     * Set only through setCheckedImageViewData; reading it directly gives the last value passed
     * in, null until then.
     */
    @Bindable
    public CheckedImageViewData mCheckedImageViewData;

    @Bindable
    public OnboardingCard.Data mData;

    public TagCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckedImageViewBinding checkedImageView, LinearLayout tagLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedImageView = checkedImageView;
        this.tagLayout = tagLayout;
    }

    public abstract void setCheckedImageViewData(@Nullable CheckedImageViewData checkedImageViewData);

    /**
     * The layout reads the text and title observables of this Data object.
     */
    public abstract void setData(@Nullable OnboardingCard.Data data);

    @androidx.annotation.NonNull
    public static TagCardBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static TagCardBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of a type other than DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.tag.R.layout.tag_card, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public CheckedImageViewData getCheckedImageViewData() {
        return mCheckedImageViewData;
    }

    @Nullable
    public OnboardingCard.Data getData() {
        return mData;
    }
}
