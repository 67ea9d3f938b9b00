/*
 * Declares the abstract binding for the article_comments layout, which holds the button view and
 * the Data variable. The overloads that take no component fill in DataBindingUtil's default
 * component. Every overload ends in DataBindingUtil.inflate with article_comments, so the concrete
 * class picked for that layout supplies setData.
 */
package fi.hs.android.article.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleCommentsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.fenravo.snap.button.SnapButton button;
    // variables
    public fi.hs.android.article.delegate.ArticleCommentsDelegate.Data mData;

    /**
     * localFieldCount is the number of observables the subclass watches, and the button arrives
     * already looked up from the inflated view tree.
     */
    public ArticleCommentsBinding(Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.fenravo.snap.button.SnapButton button
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }
    /**
     * The implementation stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setData(@Nullable fi.hs.android.article.delegate.ArticleCommentsDelegate.Data Data);

    @androidx.annotation.NonNull
    public static ArticleCommentsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, passing DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleCommentsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component comes in as Object and is cast, so any non-null value that is not a
        // DataBindingComponent throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_comments, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleCommentsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleCommentsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_comments, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the last value given to setData as a plain field read, without taking the lock.
     */
    public fi.hs.android.article.delegate.ArticleCommentsDelegate.Data getData() {
        return mData;
    }
}
