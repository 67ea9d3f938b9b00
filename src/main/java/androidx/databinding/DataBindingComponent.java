// The app's data-binding component: the interface that a data-binding compiler would generate from
// this app's non-static binding adapters, written from the bindings that call it.
package androidx.databinding;

/** Supplies the adapter objects that the bindings' executeBindings call through mBindingComponent. */
public interface DataBindingComponent {
    fi.hs.android.common.databinding.PictureLoader getPictureLoader();

    fi.hs.android.news.NewsBindingUtils getNewsBindingUtils();

    com.fenravo.snap.checkedimageview.TagPictureLoader getTagPictureLoader();
}
