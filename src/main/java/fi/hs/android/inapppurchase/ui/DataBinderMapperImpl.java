/*
 * Maps this module's layout resource ids to the binding classes that bind them, and lists the
 * other mappers to consult for layouts outside this module. A caller passes a layout id and an
 * inflated root view. The id is translated through INTERNAL_LAYOUT_ID_LOOKUP to a small local
 * index, and that index picks a case. The root view's tag must equal that layout's tag string
 * before the matching binding is built. Ids that are not in the lookup give null, so that a mapper
 * from collectDependencies can answer instead.
 */
package fi.hs.android.inapppurchase.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackErrorFragmentBindingImpl;
import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackLoadingFragmentBindingImpl;
import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackSuccessFragmentBindingImpl;
import fi.hs.android.inapppurchase.ui.databinding.IapRestoreErrorFragmentBindingImpl;
import fi.hs.android.inapppurchase.ui.databinding.IapRestoreSuccessFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

/** A DataBinderMapper implementation that contains all of the logic to map a layoutId and optional
 * view array objects to the correct {@link ViewDataBinding} class. */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to a local index from 1 to 5. SparseIntArray.get returns 0 for a
     * missing key, so 0 is never used as an index and callers test for a value above zero.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_feedback_error_fragment, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_feedback_loading_fragment, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_feedback_success_fragment, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_restore_error_fragment, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_restore_success_fragment, 5);
    }

    /**
     * Builds a new list holding a fresh instance of each of the six dependency mappers on every
     * call, with the base adapters mapper first.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fenravo.android.DataBinderMapperImpl());
        result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
        result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
        result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
        result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.iap_restore_error_fragment gives 4, while a layout id this module
        // does not own gives 0 and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A tag is required to confirm which layout variant was inflated, so a view without
            // one throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must name this exact layout variant. Any other tag throws, so a view
                    // is never bound with a binding class built for a different layout.
                    if ("layout/iap_feedback_error_fragment_0".equals(tag)) {
                        return new IapFeedbackErrorFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_feedback_error_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/iap_feedback_loading_fragment_0".equals(tag)) {
                        return new IapFeedbackLoadingFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_feedback_loading_fragment is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/iap_feedback_success_fragment_0".equals(tag)) {
                        return new IapFeedbackSuccessFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_feedback_success_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/iap_restore_error_fragment_0".equals(tag)) {
                        return new IapRestoreErrorFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_restore_error_fragment is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/iap_restore_success_fragment_0".equals(tag)) {
                        return new IapRestoreSuccessFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_restore_success_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts absent from the lookup, which lets the caller try the
        // dependency mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array gives null before any lookup is made.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }



}
