/*
 * Shared base fragment for tag lists. It inflates a data-bound layout and binds the login and
 * has-tags flags to observables. It also wires the login and no-tags buttons and sets up the
 * list's layout and dividers. Subclasses supply tagsSegment and refreshTags. On each resume the
 * segment's adapter is attached before refreshTags runs, and on pause the segment is detached.
 */
package fi.hs.android.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.extensions.ifContext
import com.fenravo.android.runInUi
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.database.Database
import fi.hs.android.tag.databinding.TagFragmentBinding
import fi.hs.android.tag.koin.DelegateProvider
import info.ljungqvist.yaol.android.primitive
import org.koin.android.ext.android.inject

abstract class AbstractTagsFragment : SnapFragment() {
    private val componentProvider: ComponentProvider by inject()
    protected val db: Database by inject()
    protected val delegateProvider: DelegateProvider by inject()
    private val safeLoginManager: SafeLoginManager by inject()
    private val safe: Safe by inject()

    /**
     * This stays null until onCreateView runs, so the ?. calls in onResume and smoothScrollToTop
     * do nothing before then.
     */
    private var binding: TagFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View = TagFragmentBinding
        .inflate(inflater, parent, false).apply {
            ifContext { context ->
                loggedIn = safe.isLoggedInObservable.primitive()
                // tagsSegment is read while the view is being created, so subclasses must have it
                // ready by then.
                hasTags = tagsSegment.hasTags.primitive()

                inSuggestedTagsActivity = activity is SuggestedTagsActivity

                loginButton.setOnClickListener { safeLoginManager.startLoginScreen(context) }

                noTagsButton.setOnClickListener {
                    tagsSegment.reload(false)
                    runInUi(0L) { context.startActivity(componentProvider.createSuggestedTagsActivity(context)) }
                }

                recyclerView.apply {
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(DividerDecoration(context))
                }
            }

            binding = this
        }.root

    override fun onPause() {
        // This pairs with onResume, which attaches a new adapter from the segment each time.
        tagsSegment.detach(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is set here rather than in onCreateView, so every resume gets a fresh
        // adapter after the pause-time detach.
        binding?.recyclerView?.adapter = tagsSegment.adapter()
        refreshTags()
    }

    abstract fun refreshTags()
    abstract val tagsSegment: AbstractTagsSegment

    override fun smoothScrollToTop() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }
}
