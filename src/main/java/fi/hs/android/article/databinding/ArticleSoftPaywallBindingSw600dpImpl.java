/*
 * Binds the sw600dp soft paywall layout's three buttons to a paywall handler. setHandlers stores
 * the handler and sets bit 0x1, and executeBindings wires cached click listeners that call the
 * handler's login, order and cancel methods. Unlike the default variant, this layout also has a
 * gradient view, a title and description container and a buttons row. The constructor passes all
 * of them to the superclass, so no superclass slot is null here.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleSoftPaywallBindingSw600dpImpl extends fi.hs.android.article.databinding.ArticleSoftPaywallBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Three views with ids but no expressions, found by id at indexes 4 to 6, after the root
        // at 0 and the tagged buttons at 1 to 3.
        sViewsWithIds.put(R.id.gradient, 4);
        sViewsWithIds.put(R.id.titleAndDescriptionContainer, 5);
        sViewsWithIds.put(R.id.buttons, 6);
    }
    // listeners
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl mHandlersOnClickLoginAndroidViewViewOnClickListener;
    /**
     * Cached order-button listener; it is created on the first pass with a non-null handler and
     * reused afterwards.
     */
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl1 mHandlersOnClickOrderAndroidViewViewOnClickListener;
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl2 mHandlersOnClickCancelAndroidViewViewOnClickListener;

    public ArticleSoftPaywallBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, three tagged buttons and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ArticleSoftPaywallBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 6 (buttons row) and index 4 (gradient) fill the two slots that the default variant
        // leaves null; the container at index 5 goes last.
        super(bindingComponent, root, 0
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.buttonLeft.setTag(null);
        this.buttonRight.setTag(null);
        // Only the tagged views and the root have their marker tags cleared; the id-mapped views
        // were not found by tag.
        this.closeButton.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The field initializer has already run, so this call overwrites all-ones with 0x2 and
        // schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 31 matches the id setHandlers passes to notifyPropertyChanged; any other id returns
        // false and leaves the binding untouched.
        if (31 == variableId) {
            setHandlers((fi.hs.android.article.ArticleSoftPaywallHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandlers(@Nullable fi.hs.android.article.ArticleSoftPaywallHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // OR keeps an earlier invalidate-all bit, so a handler set before the first pass still
            // gets a full bind with flags 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step keeps a concurrent setHandlers from
            // being lost; its bit triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl handlersOnClickLoginAndroidViewViewOnClickListener = null;
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl1 handlersOnClickOrderAndroidViewViewOnClickListener = null;
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl2 handlersOnClickCancelAndroidViewViewOnClickListener = null;
        fi.hs.android.article.ArticleSoftPaywallHandler handlers = mHandlers;

        // Either bit in 0x3 starts the listener work: 0x1 after setHandlers, 0x2 after
        // invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null handler leaves every listener local null, and the apply step then removes
                // the listeners from all three buttons.
                if (handlers != null) {
                    // read handlers::onClickLogin
                    handlersOnClickLoginAndroidViewViewOnClickListener = mHandlersOnClickLoginAndroidViewViewOnClickListener;
                    // Lazily created on first use and stored in the field, so later passes reuse
                    // the same instance.
                    if (handlersOnClickLoginAndroidViewViewOnClickListener == null) {
                        handlersOnClickLoginAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl();
                        mHandlersOnClickLoginAndroidViewViewOnClickListener = handlersOnClickLoginAndroidViewViewOnClickListener;
                    }
                    // The listener calls through value at click time, so updating it here
                    // redirects clicks to the newest handler.
                    handlersOnClickLoginAndroidViewViewOnClickListener.value = handlers;
                    // read handlers::onClickOrder
                    handlersOnClickOrderAndroidViewViewOnClickListener = mHandlersOnClickOrderAndroidViewViewOnClickListener;
                    if (handlersOnClickOrderAndroidViewViewOnClickListener == null) {
                        handlersOnClickOrderAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl1();
                        mHandlersOnClickOrderAndroidViewViewOnClickListener = handlersOnClickOrderAndroidViewViewOnClickListener;
                    }
                    handlersOnClickOrderAndroidViewViewOnClickListener.value = handlers;
                    // read handlers::onClickCancel
                    handlersOnClickCancelAndroidViewViewOnClickListener = mHandlersOnClickCancelAndroidViewViewOnClickListener;
                    if (handlersOnClickCancelAndroidViewViewOnClickListener == null) {
                        handlersOnClickCancelAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl.OnClickListenerImpl2();
                        mHandlersOnClickCancelAndroidViewViewOnClickListener = handlersOnClickCancelAndroidViewViewOnClickListener;
                    }
                    handlersOnClickCancelAndroidViewViewOnClickListener.value = handlers;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Login goes to the left button, order to the right button and cancel to the close
            // button.
            this.buttonLeft.setOnClickListener(handlersOnClickLoginAndroidViewViewOnClickListener);
            this.buttonRight.setOnClickListener(handlersOnClickOrderAndroidViewViewOnClickListener);
            this.closeButton.setOnClickListener(handlersOnClickCancelAndroidViewViewOnClickListener);
        }
    }
    /**
     * Sends a right-button click to onClickOrder of the handler stored during the latest pass.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public fi.hs.android.article.ArticleSoftPaywallHandler value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickOrder(view); 
        }
    }
    /**
     * Sends a close-button click to onClickCancel of the handler stored during the latest pass.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public fi.hs.android.article.ArticleSoftPaywallHandler value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickCancel(view); 
        }
    }
    /**
     * Sends a left-button click to onClickLogin of the handler stored during the latest pass.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public fi.hs.android.article.ArticleSoftPaywallHandler value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickLogin(view); 
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handlers
        flag 1 (0x2L): null
    flag mapping end*/
}
