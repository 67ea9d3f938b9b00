/*
 * Keeps a picture's caption, byline and gravity and writes them to its TextView in batches. Each
 * setter stores its value, sets its own dirty bit under the object lock, notifies listeners and
 * requests a rebind. executeBindings later takes and clears all bits at once and updates only what
 * changed. Bit 0x1 is byline, 0x2 caption, 0x4 gravity and 0x8 a full refresh from invalidateAll.
 * The constructor maps the single view, tags the root with this binding and starts with a full
 * refresh.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.BR;

public class ArticleComponentPictureCaptionBindingImpl extends ArticleComponentPictureCaptionBinding  {

    /**
     * mapBindings searches root with room for one entry; index 0 is the TextView handed to the
     * parent constructor.
     */
    public ArticleComponentPictureCaptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleComponentPictureCaptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.text.setTag(null);
        // Stores this binding on the root under the dataBinding id, so it can be looked up again
        // from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks everything for the first bind, so text and gravity are written even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only the 0x8 bit remains. Both checks in
                // executeBindings include 0x8, so text and gravity are both rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a bind is owed; executeBindings clears them all.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than byline, caption and gravity, so callers can tell the
        // variable was not taken. The casts are unchecked: a wrong type throws ClassCastException,
        // and a null gravity throws NullPointerException when it is unboxed.
        boolean variableSet = true;
        if (BR.byline == variableId) {
            setByline((String) variable);
        }
        else if (BR.caption == variableId) {
            setCaption((String) variable);
        }
        else if (BR.gravity == variableId) {
            setGravity((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setByline(@Nullable String Byline) {
        this.mByline = Byline;
        synchronized(this) {
            // Set under the lock so it cannot interleave with executeBindings reading and zeroing
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.byline);
        // Requests a bind rather than running one, so setting caption, byline and gravity in a row
        // can share one pass.
        super.requestRebind();
    }
    @Override
    public void setCaption(@Nullable String Caption) {
        this.mCaption = Caption;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.caption);
        super.requestRebind();
    }
    @Override
    public void setGravity(int Gravity) {
        this.mGravity = Gravity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.gravity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields whose changes could call for
        // a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step. A setter running during the bind sets a
        // fresh bit, and the next pass picks it up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String byline = mByline;
        java.lang.String caption = mCaption;
        // The values are read after the flags are taken; a value stored after this point carries
        // its own new dirty bit.
        int gravity = mGravity;

        // 0xb is byline, caption and full refresh, so a gravity-only change skips rebuilding the
        // text. Example: caption "Harbour at dawn" with byline "  " gives "Harbour at dawn";
        // caption null with byline "Photo X" gives "Photo X"; both present gives the two joined by
        // one space.
        if ((dirtyFlags & 0xbL) != 0) {
            // The caption comes first and the byline after it; a blank part is left out.
            java.lang.StringBuilder builder = new java.lang.StringBuilder();
            for (java.lang.String part : new java.lang.String[] {caption, byline}) {
                // trim() is used only for the blank test; a kept part is appended as it was,
                // surrounding spaces included.
                if (part != null && part.trim().length() > 0) {
                    if (builder.length() > 0) {
                        // A space is added only between two kept parts, so the text never starts
                        // with one.
                        builder.append(' ');
                    }
                    builder.append(part);
                }
            }
            java.lang.String text = builder.toString();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, text);
            // Visibility is decided from the joined text, which is empty when both parts are null
            // or blank.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIfNotBlank(this.text, text);
        }
        // 0xc is gravity and full refresh, so a text-only change leaves gravity untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            this.text.setGravity(gravity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): byline
        flag 1 (0x2L): caption
        flag 2 (0x3L): gravity
        flag 3 (0x4L): null
    flag mapping end*/
}
