/*
 * Binds the soft paywall layout's three buttons to a paywall handler. setHandlers stores the
 * handler and sets dirty bit 0x1. executeBindings then points the left, right and close buttons at
 * click listeners that forward to the handler's login, order and cancel methods. The listener
 * objects are created once, cached in fields and re-aimed at the current handler on each pass
 * rather than replaced. This layout has no buttons row or gradient view, so those superclass slots
 * get null, while the sw600dp variant fills them.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleSoftPaywallBindingImpl extends fi.hs.android.article.databinding.ArticleSoftPaywallBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 4 is a view that has an id but no binding expression, so it is found through this
        // map; indexes 0 to 3 are the root and the three tagged views.
        sViewsWithIds.put(R.id.titleAndDescriptionContainer, 4);
    }
    // listeners
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl mHandlersOnClickLoginAndroidViewViewOnClickListener;
    /**
     * Listener cache for the order button, reused across passes; like the login and cancel caches,
     * it stays null until the first pass that sees a non-null handler.
     */
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl1 mHandlersOnClickOrderAndroidViewViewOnClickListener;
    @Nullable
    public fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl2 mHandlersOnClickCancelAndroidViewViewOnClickListener;

    public ArticleSoftPaywallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the tagged buttons at 1 to 3 and the id-mapped container at
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ArticleSoftPaywallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two null arguments fill the superclass slots that the sw600dp binding gives to its
        // buttons row and gradient view, so with this binding those superclass fields are null.
        super(bindingComponent, root, 0
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            , null
            , (android.widget.ImageButton) bindings[3]
            , null
            , (android.widget.LinearLayout) bindings[4]
            );
        this.buttonLeft.setTag(null);
        this.buttonRight.setTag(null);
        this.closeButton.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Registering this binding on the root lets DataBindingUtil.getBinding(root) find it
        // again.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // This replaces the all-ones initial value of mDirtyFlags with the invalidate-all bit 0x2,
        // so the first pass sets all three listeners.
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
        // Only id 31 is accepted, the same id setHandlers reports through notifyPropertyChanged;
        // any other id returns false and changes nothing.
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
            // OR-ing keeps a pending invalidate-all bit; before the first pass, 0x2 | 0x1 gives
            // 0x3.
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
            // Taking and clearing the bits under the lock means a setHandlers call made during
            // this pass sets a new bit and is picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl handlersOnClickLoginAndroidViewViewOnClickListener = null;
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl1 handlersOnClickOrderAndroidViewViewOnClickListener = null;
        fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl2 handlersOnClickCancelAndroidViewViewOnClickListener = null;
        fi.hs.android.article.ArticleSoftPaywallHandler handlers = mHandlers;

        // Mask 0x3: a new handler (0x1) or a full invalidation (0x2) makes all three listeners be
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null handler, all three listener locals stay null, so the apply step
                // below calls setOnClickListener(null) on every button and drops any earlier
                // listener.
                if (handlers != null) {
                    // read handlers::onClickLogin
                    handlersOnClickLoginAndroidViewViewOnClickListener = mHandlersOnClickLoginAndroidViewViewOnClickListener;
                    // The listener is created once and cached; later passes only overwrite value,
                    // so the button keeps the same listener object when the handler changes.
                    if (handlersOnClickLoginAndroidViewViewOnClickListener == null) {
                        handlersOnClickLoginAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl();
                        mHandlersOnClickLoginAndroidViewViewOnClickListener = handlersOnClickLoginAndroidViewViewOnClickListener;
                    }
                    // Re-aiming value at the current handler makes a replaced handler take effect
                    // on the next click without allocating a new listener.
                    handlersOnClickLoginAndroidViewViewOnClickListener.value = handlers;
                    // read handlers::onClickOrder
                    handlersOnClickOrderAndroidViewViewOnClickListener = mHandlersOnClickOrderAndroidViewViewOnClickListener;
                    if (handlersOnClickOrderAndroidViewViewOnClickListener == null) {
                        handlersOnClickOrderAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl1();
                        mHandlersOnClickOrderAndroidViewViewOnClickListener = handlersOnClickOrderAndroidViewViewOnClickListener;
                    }
                    handlersOnClickOrderAndroidViewViewOnClickListener.value = handlers;
                    // read handlers::onClickCancel
                    handlersOnClickCancelAndroidViewViewOnClickListener = mHandlersOnClickCancelAndroidViewViewOnClickListener;
                    if (handlersOnClickCancelAndroidViewViewOnClickListener == null) {
                        handlersOnClickCancelAndroidViewViewOnClickListener = new fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl.OnClickListenerImpl2();
                        mHandlersOnClickCancelAndroidViewViewOnClickListener = handlersOnClickCancelAndroidViewViewOnClickListener;
                    }
                    handlersOnClickCancelAndroidViewViewOnClickListener.value = handlers;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Left button goes to login, right button to order and the close button to cancel, as
            // the listener classes below forward them.
            this.buttonLeft.setOnClickListener(handlersOnClickLoginAndroidViewViewOnClickListener);
            this.buttonRight.setOnClickListener(handlersOnClickOrderAndroidViewViewOnClickListener);
            this.closeButton.setOnClickListener(handlersOnClickCancelAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards a click to onClickOrder of whichever handler the last binding pass stored in value.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public fi.hs.android.article.ArticleSoftPaywallHandler value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickOrder(view); 
        }
    }
    /**
     * Forwards a click on the close button to onClickCancel of the handler stored by the last
     * pass.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public fi.hs.android.article.ArticleSoftPaywallHandler value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickCancel(view); 
        }
    }
    /**
     * Forwards a click on the left button to onClickLogin of the handler stored by the last pass.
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
