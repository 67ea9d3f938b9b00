/*
 * Binds the article for articleId from the article database to the inflated layout. Each database
 * result is mapped so that success yields the article and clears errorMessage, while failures
 * yield null and may set errorMessage on the same binding. The mapped stream is bound as an
 * observable field before the root view is returned.
 */
package fi.hs.android.audio.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.getConnectivityManager
import fi.hs.android.audio.R
import fi.hs.android.audio.databinding.AudioPlayerArticleFragmentBinding
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.toArticleId
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.common.isConnected
import info.ljungqvist.yaol.android.observableField
import org.koin.android.ext.android.inject

class AudioPlayerArticleFragment : SnapFragment() {
    private val articleDb: ArticleDatabase by inject()

    /**
     * Read in onCreateView, so it must be assigned before the view is created.
     */
    var articleId: ArticleId by argumentString().toArticleId()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = AudioPlayerArticleFragmentBinding
        .inflate(inflater, container, false)
        .let { binding ->
            binding.currentArticle = articleDb.getArticle(articleId).map { state ->
                when (state) {
                    is DbResult.Success -> state.value.also { binding.errorMessage = null }

                    is DbResult.Failure.NetworkError -> {
                        binding.errorMessage = context?.run {
                            // A null result, meaning no connectivity manager, is treated like
                            // being connected, so only a confirmed offline state picks the
                            // check-network text.
                            when (getConnectivityManager()?.isConnected()) {
                                null,
                                true -> getString(R.string.generic_contentNetworkLoadError_description)
                                false -> getString(R.string.generic_contentLoadError_network_check_description)
                            }
                        }
                        // Emits no article while the error message is shown.
                        null
                    }

                    is DbResult.Failure.NotReady -> null

                    else -> {
                        binding.errorMessage =
                            context?.getString(R.string.generic_contentNetworkLoadError_description)
                        null
                    }
                }
            }.observableField()
            binding.root
        }

    override fun smoothScrollToTop() {
        // Intentionally does nothing.
    }

    companion object
}
