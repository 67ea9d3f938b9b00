/*
 * Opens search results for a query that arrives either through createIntent or through a deep
 * link. getDeepLinkIntent pulls the query out of the link path and wraps it with createIntent.
 * onCreate reads the query back from the intent extra and passes it to the fragment handler. The
 * handler builds a SearchFragment for the first SEARCH feed page in the current remote config.
 */
package fi.hs.android.search

import mu.KotlinLogging
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenravo.android.intentString
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.databinding.SnapDeepLinkBindActivity
import fi.hs.android.common.ui.FragmentHandler
import fi.hs.android.common.utils.getActionViewData
import fi.hs.android.search.databinding.SearchActivityBinding
import info.ljungqvist.yaol.Observable
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.koin.android.ext.android.inject

class SearchActivity : SnapDeepLinkBindActivity<SearchActivityBinding>() {

    private val remoteConfigComponent by inject<Observable<RemoteConfig>>()

    /**
     * Created on first use in onCreate, which happens after super.onCreate.
     */
    private val fragmentHandler by lazy {
        SearchFragmentHandler(remoteConfigComponent, supportFragmentManager)
    }

    override val inflater =
        { inflater: LayoutInflater, container: ViewGroup?, b: Boolean ->
            SearchActivityBinding.inflate(inflater, container, b)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentHandler.switchFragment(intent.searchQuery)
    }

    override fun getDeepLinkIntent(context: Context, intent: Intent): Intent {
        val path = getActionViewData(intent)?.path
        // For example, the path "/search/query=foo%20bar/" yields the group "foo%20bar", because
        // the group cannot end in a slash; decoding then gives "foo bar".
        val query = path
            ?.let { Regex("query=(.*[^/])").find(it)?.groupValues?.get(1) }
            ?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()).trim() }
        return if (query != null) {
            logger.debug { "Start SearchActivity for $query" }
            createIntent(context, query)
        } else {
            // This runs when there is no link data, no path, or no query in the path.
            throw RuntimeException("Deep link search query is missing")
        }
    }

    private class SearchFragmentHandler(
        private val remoteConfigComponent: Observable<RemoteConfig>,
        manager: FragmentManager,
    ) : FragmentHandler<String>(
        manager,
        null
    ) {
        @IdRes
        override fun getLayoutId(t: String): Int = R.id.contentLayout

        /**
         * The query string doubles as the fragment tag.
         */
        override fun getTag(t: String): String = t

        override fun createFragment(t: String): Fragment {
            // first() throws if remote config lists no SEARCH feed page.
            return SearchFragment.createFragment(
                pageId = remoteConfigComponent.value.pages
                    .feedPages(RemoteConfig.Page.FeedType.SEARCH)
                    .first()
                    .id,
                query = t
            )
        }
    }

    companion object {
        /**
         * Intent extra that createIntent writes and onCreate reads.
         */
        private var Intent.searchQuery by intentString()

        fun createIntent(context: Context, query: String): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                searchQuery = query
            }
        }
    }
}

private val logger = KotlinLogging.logger { }
