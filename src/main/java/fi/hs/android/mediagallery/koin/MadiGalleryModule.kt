package fi.hs.android.mediagallery.koin

import androidx.activity.ComponentActivity
import fi.hs.android.common.api.EditionId
import fi.hs.android.mediagallery.EditionMediaAdapterFactory
import fi.hs.android.mediagallery.NormalMediaAdapterFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.fenravo.android.koin.snapModule

/**
 * Exposed as a plain static field, so Java code can read it without a getter.
 */
@JvmField
val mediaGalleryModule = snapModule {
    // The article id is taken by position from parametersOf, as passed by
    // normalMediaAdapterHolder.
    viewModel { (articleId: String) ->
        NormalMediaAdapterFactory(db = get(), articleId = articleId)
    }
    // Positional parameters must arrive as article id then edition id, the order
    // editionMediaAdapterHolder uses.
    viewModel { (articleId: String, editionId: EditionId) ->
        EditionMediaAdapterFactory(editionDb = get(), articleId = articleId, editionId = editionId)
    }
}

// Lazily resolves the factory as a view model of this activity, created with the given article id.
inline fun ComponentActivity.normalMediaAdapterHolder(noinline articleId: () -> String): Lazy<NormalMediaAdapterFactory> =
    viewModel(parameters = { parametersOf(articleId()) })

// Lazily resolves the factory as a view model of this activity, created with the given article and edition ids.
inline fun ComponentActivity.editionMediaAdapterHolder(
    noinline articleId: () -> String,
    noinline editionId: () -> EditionId,
): Lazy<EditionMediaAdapterFactory> =
    viewModel(parameters = { parametersOf(articleId(), editionId()) })
