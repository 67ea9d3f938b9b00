/*
 * Shows the feed for one tag whose id comes from the launching intent. The tag id observable
 * drives a database lookup, whose result is also mapped to an optional tag lane. onCreate
 * subscribes to both streams: a failure other than not-ready shows a toast and closes the screen,
 * while each lane value sends a section-view analytics event and swaps the content fragment.
 * onNewIntent re-reads the id, so an open screen can move to another tag.
 */
package fi.hs.android.tag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.fenravo.android.intentStringOpt
import com.fenravo.android.extensions.isFinishingOrDestroyed

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.common.ui.FragmentHandler
import fi.hs.android.database.Database
import fi.hs.android.database.boa.TagLane
import fi.hs.android.tag.databinding.TagActivityBinding

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.mutableObservable

import org.koin.android.ext.android.inject

open class TagActivity : SnapBindActivity<TagActivityBinding>() {

    private val db: Database by inject()
    private val analytics: Analytics by inject()
    private val componentProvider: ComponentProvider by inject()

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> TagActivityBinding = TagActivityBinding::inflate

    val tagIdObservable: MutableObservable<String?> = mutableObservable(null)
    /**
     * The lambda returns null for a null id, so no lookup is made until setTagFromIntent supplies
     * an id.
     */
    val entry = tagIdObservable.flatMapNullable { id -> id?.let { db.getTagLane(it) } }
    val tagLaneObservable: Observable<TagLane?> = entry.map { it?.toOption() }

    private val fragmentHandler by lazy { TagFragmentHandler() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips every subscription and fragment setup when the base class is
        // already finishing.
        if (isFinishingOrDestroyed) return

        useToolbarAsBack(null)
        setTagFromIntent()

        entry.runAndOnChangeOnMain { result ->
            when (result) {
                is DbResult.Failure -> {
                    // NotReady is skipped, so only the other failures toast and close the screen.
                    if (result is DbResult.Failure.NotReady) return@runAndOnChangeOnMain
                    Toast.makeText(applicationContext, R.string.tag_error_toast, Toast.LENGTH_SHORT).show()
                    finish()
                }
                else -> return@runAndOnChangeOnMain
            }
        }.closeOnDestroy(this)

        tagLaneObservable.runAndOnChangeOnMain(false) { tagLane ->
            tagLane?.analyticsMetadata?.let {
                analytics.sendSectionView(
                    this,
                    it,
                    EventType.Appear,
                    null,
                    false,
                    false
                )
            }
            // A null lane reaches createFragment as a null cookie, which yields a LoadingFragment
            // in place of a feed.
            fragmentHandler.switchFragment(tagLane?.tag)
        }.closeOnDestroy(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setTagFromIntent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun setTagFromIntent() {
        tagIdObservable.value = intent.tagId
    }

    inner class TagFragmentHandler : FragmentHandler<Any?>(
        supportFragmentManager,
        null
    ) {
        override fun getLayoutId(cookie: Any?): Int {
            cookie as Tag?
            return R.id.contentLayout
        }

        override fun createFragment(cookie: Any?): Fragment {
            cookie as Tag?
            return cookie?.let { tag ->
                componentProvider.createTagFeedFragment("tag://${tag.id}", tag)
            } ?: LoadingFragment()
        }

        /**
         * The fragment tag is the tag id, or "no-tag" while no tag is known.
         */
        override fun getTag(cookie: Any?): String {
            cookie as Tag?
            return cookie?.id ?: "no-tag"
        }
    }

    companion object {
        /**
         * Reads and writes the optional tag id extra that setTagFromIntent copies into
         * tagIdObservable.
         */
        var Intent.tagId: String? by intentStringOpt()
    }

}
