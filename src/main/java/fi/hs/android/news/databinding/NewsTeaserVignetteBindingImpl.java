/*
 * Binds a vignette strip for a news teaser. From NewsSegment.Data it reads the vignette's type and
 * title, the negative state and a show flag, then chooses the root background and which views are
 * made visible. setData sets bit 0x1 and invalidateAll sets 0x2. executeBindings snapshots and
 * clears these bits and rebinds everything when either one is set. Type M gives the small
 * background, the plain View in slot 1 and the first title; type L gives the big background and
 * the second title; any other type, including null, gives a transparent background and neither
 * title is made visible.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Vignette;

public class NewsTeaserVignetteBindingImpl extends NewsTeaserVignetteBinding {

    // views
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView0;
    @NonNull
    public final android.view.View mboundView1;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView2;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView3;

    public NewsTeaserVignetteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no included layouts and no id-only views, so both tables are null and four
        // slots are filled: the root, a plain View and two title views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private NewsTeaserVignetteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed local fields, so there is no child whose changes onFieldChange
        // could report.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings still
                // covers.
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
        // data
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // ORed so a pending full invalidation is kept; either bit alone is enough to enter the
            // single 0x3 block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setData during binding leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.news.NewsSegment.Data data = mData;

        boolean dataVignetteNullShowVignette = false;
        java.lang.Boolean dataNegative = null;
        boolean dataVignetteNullNegative = false;
        java.lang.String dataVignetteNullTitle = null;
        fi.hs.android.common.api.model.Vignette dataVignette = null;
        boolean dataVignetteTypeL = false;
        boolean dataVignetteTypeM = false;
        fi.hs.android.common.api.model.Vignette.Type dataVignetteType = null;
        android.graphics.drawable.Drawable bigOrTransparentBackground = null;
        android.graphics.drawable.Drawable vignetteBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data the vignette stays null, negative unboxes to false and
                // showVignette stays false, so the root is not made visible.
                if (data != null) {
                    // read data.vignette
                    dataVignette = data.getVignette();
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.showVignette
                    dataVignetteNullShowVignette = data.getShowVignette();
                }


                // A null vignette leaves type and title null, so both type tests below yield
                // false.
                if (dataVignette != null) {
                    // read data.vignette.type
                    dataVignetteType = dataVignette.getType();
                    // read data.vignette.title
                    dataVignetteNullTitle = dataVignette.getTitle();
                }


                // read data.negative
                dataVignetteNullNegative = ViewDataBinding.safeUnbox(dataNegative);


                // read data.vignette.type == Type.L
                dataVignetteTypeL = (dataVignetteType) == (Vignette.Type.L);
                // read data.vignette.type == Type.M
                dataVignetteTypeM = (dataVignetteType) == (Vignette.Type.M);

            if((dirtyFlags & 0x10L) != 0) {
                if(dataVignetteTypeL) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }if((dirtyFlags & 0x3L) != 0) {
                // In the local copy, bit 0x10 marks a type other than M; it gates the
                // big-or-transparent drawable lookup, which the M case skips.
                if(dataVignetteTypeM) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: type L loads the big background; a null type, or any type other than L or M,
        // loads the transparent drawable.
        if ((dirtyFlags & 0x10L) != 0) {
                // read AppCompatResources.getDrawable(mboundView0.getContext(), Type.L ? @drawable/news_teaser_vignette_big_background : @drawable/news_teaser_transparent)
                bigOrTransparentBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), dataVignetteTypeL ? fi.hs.android.news.R.drawable.news_teaser_vignette_big_background : fi.hs.android.news.R.drawable.news_teaser_transparent);
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // M always gets the small drawable. Otherwise the value loaded under 0x10 is used,
                // and 0x10 was set in this same pass whenever the type is not M.
                if(dataVignetteTypeM) {
                        // read AppCompatResources.getDrawable(mboundView0.getContext(), @drawable/news_teaser_vignette_small_background)
                        vignetteBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), fi.hs.android.news.R.drawable.news_teaser_vignette_small_background);
                }
                else {
                        vignetteBackground = bigOrTransparentBackground;
                }

                // Both title views receive the same title, but only the one matching the type is
                // made visible.
                mboundView0.setBackground(vignetteBackground);
                fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView0, dataVignetteNullNegative);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataVignetteNullShowVignette);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, dataVignetteTypeM);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataVignetteNullTitle);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView2, dataVignetteTypeM);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataVignetteNullTitle);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView3, dataVignetteTypeL);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
