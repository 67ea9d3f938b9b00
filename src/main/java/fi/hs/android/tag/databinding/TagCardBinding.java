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

/**
 * Binds one tag card: an included checked image view, the tag layout, and two inputs. These are
 * the image-check data and the onboarding card data, and setting either schedules a rebind.
 */
public abstract class TagCardBinding extends ViewDataBinding {

    @NonNull
    public final CheckedImageViewBinding checkedImageView;

    @NonNull
    public final LinearLayout tagLayout;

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

    public abstract void setData(@Nullable OnboardingCard.Data data);
}
