/*
 * Base type for the audio sections item layout binding: it holds the play, pause, progress bar and
 * text views and two variables, a handler and the section data. Concrete subclasses set the
 * variables through the abstract setters, and callers read them through the getters.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.audio.sections.SectionBindingHandler;
import fi.hs.android.audio.sections.SectionData;

public abstract class AudioSectionsItemBinding extends ViewDataBinding {
    /**
     * The pause button
     */
    public final ImageView pause;
    /**
     * The play button
     */
    public final ImageView play;
    /**
     * The progress bar
     */
    public final ProgressBar progressBar;
    /**
     * The text
     */
    public final LinearLayout text;
    // variables
    public SectionBindingHandler mHandler;
    /**
     * Both variables stay null until their setters are called, which is why the getters are marked
     * Nullable.
     */
    public SectionData mData;

    public AudioSectionsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView pause, ImageView play
        , ProgressBar progressBar, LinearLayout text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The four views are assigned once here from the mapped layout and never change afterward,
        // since the fields are final.
        this.pause = pause;
        this.play = play;
        this.progressBar = progressBar;
        this.text = text;
    }
    public abstract void setHandler(SectionBindingHandler Handler);
    public abstract void setData(SectionData Data);

    @Nullable
    public SectionBindingHandler getHandler() {
        return mHandler;
    }

    @Nullable
    public SectionData getData() {
        return mData;
    }

    @NonNull
    public static AudioSectionsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Uses the library's default binding component for inflation.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AudioSectionsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Any non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.audio.R.layout.audio_sections_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
