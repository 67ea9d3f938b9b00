/*
 * Shows one section of an edition as a scrolling list. The fragment looks up the edition in the
 * database and picks the section whose lane id matches its argument. It renders that section's
 * title, its teasers and any editorial board info through one observable segment. The view
 * subscribes to the edition's database entry, switches between the list and a fallback text on
 * success or failure, and closes that subscription when the view is destroyed.
 */
package fi.hs.android.edition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.argumentBoolean
import com.fenravo.android.extensions.argumentInt
import com.fenravo.android.extensions.argumentLong
import com.fenravo.android.extensions.argumentString
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.api.toEditionId
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.database.boa.EditorialBoardInfo
import fi.hs.android.edition.databinding.EditionEditorialBoardInfoBinding
import fi.hs.android.edition.databinding.EditionSectionFragmentBinding
import fi.hs.android.edition.databinding.EditionSectionTitleBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.observableSegment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger { }

/**
 * Fills the title row by assigning the whole EditionSection to the binding's section variable.
 */
val sectionTitleDelegate: BindingDelegate<EditionSection, EditionSectionTitleBinding> =
    BindingDelegate.create(
        EditionSectionTitleBinding::inflate,
    ) { binding: EditionSectionTitleBinding, section: EditionSection -> binding.section = section }

val editorialBoardInfoDelegate: BindingDelegate<EditorialBoardInfo, EditionEditorialBoardInfoBinding> =
    BindingDelegate.create(
        EditionEditorialBoardInfoBinding::inflate,
    ) { binding: EditionEditorialBoardInfoBinding, editorialBoardInfo: EditorialBoardInfo ->
        binding.editorialBoardInfo = editorialBoardInfo
    }

class ArticleSectionFragment : SnapFragment(), Loadable {

    private val db: EditionDatabase by inject()
    private val segmentProvider: SegmentProvider by inject()
    private val bindingComponentsProvider: DataBindingComponentsProvider by inject()

    /**
     * The setter is private, so code outside this class sets the edition id only through
     * newInstance.
     */
    var editionId: EditionId by argumentString().toEditionId()
        private set
    /**
     * Selects which section of the edition is shown; it is compared against each section's laneId.
     */
    private var laneId by argumentLong()
    var forceHideSectionTitle by argumentBoolean(false)
    /**
     * Replaces only the top padding of the section view in onCreateView; it defaults to 0.
     */
    var topPadding by argumentInt(0)

    /**
     * Lazy, so editionId is read from the arguments only when the view is first created, not at
     * construction.
     */
    private val editionDbEntry by lazy { db.getEdition(editionId) }
    /**
     * Yields null when the edition is null, has no sections, or has no section with this laneId;
     * the segment then shows neither title nor board info.
     */
    private val sectionObservable by lazy {
        editionDbEntry
                .observable()
                .map { edition -> edition?.editionSections?.firstOrNull { it.laneId == laneId } }
    }

    private val newsSegment by lazy {
        segmentProvider.createNewsSegment(
                sectionObservable.map { Feed.ofItems(it?.teasers ?: emptyList()) },
                ImmutableObservable(null),
                ArticleSource.Builder.MAGAZINE,
                R.dimen.match_parent
        ) { }
    }

    private val segment by lazy {
        observableSegment(sectionObservable) { section ->
            // the section title, if the section was found...
            section?.let { add(sectionTitleDelegate, it) }
            // ...followed by news teasers...
            addSegment(newsSegment)
            // ...and the editorial board info, if the section has one
            section?.editorialBoardInfo?.let { add(editorialBoardInfoDelegate, it) }
        }
    }

    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // One binding component is used both to inflate the layout and to build the adapter, so
        // both use the same edition-specific bindings.
        val dataBindingComponent = bindingComponentsProvider.createForEdition(editionId)
        val dataBinding: EditionSectionFragmentBinding =
                EditionSectionFragmentBinding.inflate(inflater, container, false, dataBindingComponent)
        dataBinding.section.setPadding(
                dataBinding.section.paddingLeft, topPadding,
                dataBinding.section.paddingRight, dataBinding.section.paddingBottom)
        dataBinding.sectionNews.layoutManager = LinearLayoutManager(inflater.context)
        // This placeholder stays visible until the first database result arrives.
        dataBinding.text.text = "NEWS -- Section: <${editionId}>"
        // The callback runs at once with the current result and again on each change, on the main
        // thread. The subscription is kept so onDestroyView can close it.
        subscription = editionDbEntry.runAndOnChangeOnMain { dbResult: DbResult<Edition?> ->
            when (dbResult) {
                is DbResult.Success -> {
                    // The adapter is rebuilt on every success, but the lazy segment is the same
                    // instance each time.
                    dataBinding.sectionNews.adapter = segment.adapter(dataBindingComponent as DataBindingComponent)
                    dataBinding.sectionNews.visibility = VISIBLE
                    dataBinding.text.visibility = GONE
                }

                is DbResult.Failure -> {
                    // On failure the placeholder is replaced with the failure result itself and
                    // the list is hidden.
                    dataBinding.text.text = "NEWS -- Section: <${editionId}> \n\n$dbResult"
                    dataBinding.sectionNews.visibility = GONE
                    dataBinding.text.visibility = VISIBLE
                    logger.debug { "edition $editionId failure: $dbResult" }
                }
            }
        }
        return dataBinding.root
    }

    override fun onDestroyView() {
        // Closing before super stops further database callbacks from touching this view's binding.
        // Clearing the field lets a later onCreateView store a new subscription.
        FenravoUtils.close(subscription)
        subscription = null
        super.onDestroyView()
    }

    /**
     * Does nothing here, because data reaches the list only through the database subscription.
     */
    override fun load(refresh: Boolean) {
        logger.debug { "edition $editionId load cannot be done separately" }
    }

    override fun smoothScrollToTop() {
        logger.debug { "edition $editionId cannot be scrolled separately" }
    }

    companion object {
        /**
         * Sets the fragment's arguments; forceHideSectionTitle keeps its default of false.
         */
        fun newInstance(editionId: EditionId, laneId: Long, topPadding: Int): ArticleSectionFragment =
            ArticleSectionFragment().also {
                it.editionId = editionId
                it.laneId = laneId
                it.topPadding = topPadding
            }
    }
}
