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

/**
 * Binds one tag row: included checked image view and follow button, the row container and the
 * title frame. The implementation feeds one CheckedImageViewData to both includes through setData.
 */
public abstract class TagItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckedImageViewBinding checkedView;

    @NonNull
    public final FollowButtonBinding followButton;

    @NonNull
    public final LinearLayout tagContainer;

    @NonNull
    public final FrameLayout tagTitle;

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
}
