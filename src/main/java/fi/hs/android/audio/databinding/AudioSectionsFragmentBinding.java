/*
 * Base type for the audio sections fragment layout binding, exposing its RecyclerView and inflate
 * helpers that return a binding for a fresh view tree.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AudioSectionsFragmentBinding extends ViewDataBinding {
    /**
     * The recycler view
     */
    public final RecyclerView recyclerView;

    public AudioSectionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Stored once; the field is final, so it refers to the same view for the life of the
        // binding.
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static AudioSectionsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioSectionsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Any non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_sections_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
