/*
 * Builds a list segment for one local news box: a header with an area spinner, then a divider and
 * a teaser for each article, an optional show-more footer, and a closing tail row. The data comes
 * from a database query keyed by the box URL, the stored area id, and the overlap between the
 * box's segments and the current Krux segments. That query is joined with a max-size value into a
 * LocalNewsWrapper, which `update` turns into rows. Choosing an area in the header writes
 * settings.localNewsAreaId, which feeds back into the query. onAttach and onDetach manage a
 * visibility subscription and a scheduler that sends a display event after the rows have been on
 * screen for one second.
 */
package fi.hs.android.localnews

import android.view.View
import android.widget.TextView
import com.fenravo.android.ColorResWrapper
import com.fenravo.android.FenravoUtils
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.activity
import com.fenravo.android.extensions.goneIf
import com.fenravo.android.extensions.toLowerCaseUs
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable as dbObservable
import fi.hs.android.common.api.model.LocalNewsBox
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.database.Database
import fi.hs.android.database.boa.LocalNews
import fi.hs.android.localnews.databinding.LocalnewsHeaderBinding
import fi.hs.android.news.ListFooterDelegateData
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.databinding.NewsTeaserGroupDividerBinding
import fi.hs.android.news.databinding.NewsTeaserGroupTailBinding
import fi.hs.android.news.delegate
import fi.hs.android.news.listFooterDelegate
import fi.hs.android.onboarding.schedule
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.SegmentAdapter
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.mutableObservable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import mu.KotlinLogging

/**
 * Incremented once for each LocalNewsSegment constructed, so each instance gets its own id for its
 * footer and tail rows.
 */
private var idCounter: Int = 0
/**
 * Binds the header: it hides the logo when includeLogo is false, wires the title to the tag page,
 * and fills the area spinner with a "select area" prompt at position 0 followed by the area
 * titles.
 */
internal val localNewsHeaderDelegate: BindingDelegate<LocalNewsSegment.HeaderData, LocalnewsHeaderBinding> = BindingDelegate.create(
    LocalnewsHeaderBinding::inflate,
) { binding, data ->

    binding.data = data
    binding.logo.goneIf { !data.includeLogo }
    // When there is no tag, the listener passed here is null, so the title has no click handling.
    binding.title.setOnClickListener(
        data.tag?.let { tag ->
            View.OnClickListener { view ->
                view.activity?.let { activity ->
                    data.analytics.sendEvent("HSLocalNews", "openTagPage-${tag.title ?: "no-tag"}", tag.title)
                    // The tag page opens only when the clicked view can be traced back to an
                    // activity; otherwise the click sends nothing and opens nothing.
                    activity.startActivity(data.componentProvider.createTagActivityIntent(activity, tag.id))
                }
            }
        },
    )


    // The spinner position is the index of the stored area plus one, because position 0 is the
    // prompt. If no area matches, indexOfFirst gives -1, which turns into 0. For example, with
    // areas [A, B, C] and B stored, the position is 2.
    val selectedIndex = data.availableAreas.indexOfFirst { it.boxId == data.settings.localNewsAreaId } + 1
    binding.availableAreas.adapter = LocalNewsSpinnerArrayAdapter(
        binding.root.context,
        selectedIndex,
        arrayOf(binding.root.context.resources.getString(R.string.localnews_select_area)) +
                data.availableAreas.map { it.title },
    )
    // Passing false means the selection is not animated. The listener is assigned only after this
    // call, and it checks the stored area again, so a later callback for the same position changes
    // nothing.
    binding.availableAreas.setSelection(selectedIndex, false)
    // On each selection the chosen text is recoloured. Only a position that differs from the
    // stored area updates the title, logs the change, sends analytics and stores the new area.
    binding.availableAreas.onItemSelectedListener = ItemSelectedListener { position, view ->
        (view as? TextView)?.setTextColor(binding.root.context.colorFromAttr(R.attr.snap_color_brand_4))
        // Index of the currently stored area; 0 is the "select area" entry.
        val currentSelectedIndex = data.availableAreas.indexOfFirst { it.boxId == data.settings.localNewsAreaId } + 1

        // Ensure no change on changing adapter.
        if (currentSelectedIndex != position) {
            // Both labels are read from the adapter, so position 0 yields the "select area" prompt
            // text.
            val oldValue = binding.availableAreas.adapter.getItem(currentSelectedIndex) as String
            val newValue = binding.availableAreas.adapter.getItem(position) as String
            logger.debug { "User selected: $oldValue->$newValue" }
            binding.title.text = newValue
            data.analytics.sendEvent("HSLocalNews", "change reference group", "changeReferenceGroup-$oldValue->$newValue")
            // Position 0 clears the area; any other position maps back with minus one, so position
            // 2 stores availableAreas[1]. Changing this setting alters localNewsAreaIdObservable,
            // which feeds the database query.
            data.settings.localNewsAreaId = if (position == 0) null else data.availableAreas[position - 1].boxId
        }
    }
    (binding.availableAreas.selectedView as? TextView)?.let {
        // selectedView can be null before the spinner is laid out, and then no colour is applied
        // here.
        it.setTextColor(binding.root.context.colorFromAttr(R.attr.snap_color_brand_4))
    }
}

/**
 * Divider and tail rows bind no data; they are told apart only by their NoData id.
 */
private val dividerDelegate: BindingDelegate<LocalNewsSegment.NoData, NewsTeaserGroupDividerBinding> = BindingDelegate.create(
    NewsTeaserGroupDividerBinding::inflate,
) { _, _ ->
}

private val tailDelegate: BindingDelegate<LocalNewsSegment.NoData, NewsTeaserGroupTailBinding> = BindingDelegate.create(
    NewsTeaserGroupTailBinding::inflate,
) { _, _ ->
}

private val logger = KotlinLogging.logger {}

/**
 * Segment whose rows are rebuilt from each LocalNewsWrapper emitted by `observable`.
 */
class LocalNewsSegment(
    private val analytics: Analytics,
    componentProvider: ComponentProvider,
    db: Database,
    dialogProvider: DialogProvider,
    kruxSegments: KruxSegments,
    private val safe: Safe,
    safeLoginManager: SafeLoginManager,
    savedArticlesService: SavedArticlesService,
    private val settings: Settings,
    private val articleSource: ArticleSource.Builder,
    private val layoutWidth: Int,
    box: LocalNewsBox,
    page: RemoteConfig.Page?,
    onTeaserClicked: (String) -> Unit,
) : Segment<LocalNewsSegment.LocalNewsWrapper>() {

    /**
     * Caps how many lane items are kept; it starts at DEFAULT_MAX_SIZE and is handed to the
     * show-more footer's data.
     */
    private val maxSizeObservable: MutableObservable<Int> = mutableObservable(DEFAULT_MAX_SIZE)

    private val id = idCounter++

    private val localNewsObservable = db
        .getLocalNews(
            box.url,
            settings.localNewsAreaIdObservable,
            kruxSegments.observable.map { box.segments.intersect(it) }
        )
        .dbObservable()

    /**
     * Reads the query's latest value; the delayed display event uses it to build its labels at
     * send time.
     */
    private val localNews: LocalNews? by localNewsObservable

    /**
     * For example, with 8 articles and maxSize 3, showMoreButton is true and laneItems are cut to
     * the first 3. With 3 articles, or with null data, the value passes through unchanged and
     * showMoreButton is false.
     */
    override val observable: Observable<LocalNewsWrapper> = localNewsObservable.join(maxSizeObservable) { localNews, maxSize ->
        val showMoreButton = localNews != null && maxSize < localNews.articles.size
        LocalNewsWrapper(
            localNews?.let { data ->
                if (showMoreButton) {
                    val contentItems = data.laneItems.take(maxSize)
                    data.copy(laneItems = contentItems)
                } else {
                    data
                }
            },
            showMoreButton,
            box.areas
        )
    }

    /**
     * This is a var because onDetach shuts it down, and a shut-down executor cannot take new
     * tasks; onAttach replaces it.
     */
    private var localNewsVisibleExecutor = Executors.newSingleThreadScheduledExecutor()

    private var localNewsVisibleFuture: ScheduledFuture<*>? = null

    private val visibilityListener = AdapterVisibilityListener()

    private var localNewsSubscription: Subscription? = null

    private var localNewsVisibleSubscription: Subscription? = null

    override fun onAttach(adapter: SegmentAdapter, indexGetter: () -> Int) {
        FenravoUtils.close(localNewsSubscription)

        if (localNewsVisibleExecutor.isShutdown) {
            localNewsVisibleExecutor = Executors.newSingleThreadScheduledExecutor()
        }

        visibilityListener.attach(adapter)
        localNewsVisibleSubscription = visibilityListener.visibleStateObservable
            .map(AdapterVisibilityListener.VisibleState::visibleRange)
            .map { visibleRange ->
                val startIndex = indexGetter()
                // This spans the segment's rows except the last one, the tail. For example,
                // startIndex 10 and size 6 gives 10..14.
                val localNewsRange = startIndex until startIndex + size - 1 //Subtract tailDelegate view from range

                // The result is true only when both ranges are non-empty and they overlap.
                !visibleRange.isEmpty() && !localNewsRange.isEmpty() && visibleRange.first <= localNewsRange.last && visibleRange.last >= localNewsRange.first
            }
            .runAndOnChange { localNewsVisible ->
                localNewsVisibleFuture = when {
                    // Becoming visible schedules the display event one second later; leaving view
                    // before then cancels it.
                    localNewsVisible -> localNewsVisibleExecutor.schedule(1.seconds) {
                        analytics.sendEvent(
                            "HSLocalNews",
                            "display-module|" + localNews?.contentTag?.title?.toLowerCaseUs(),
                            "${localNews?.resolutionInfo?.method ?: ""}|${localNews?.resolutionInfo?.id.orEmpty()}"
                        )
                    }

                    else -> {
                        // cancel(false) drops the event only if it has not started; an event that
                        // is already sending is not interrupted.
                        localNewsVisibleFuture?.cancel(false)
                        null
                    }
                }
            }
        // The parent attach runs last, after the visibility tracking has been set up.
        super.onAttach(adapter, indexGetter)
    }

    /**
     * Closes both subscriptions, drops any pending display event and shuts down the executor;
     * onAttach builds a new executor if attached again.
     */
    override fun onDetach(adapter: SegmentAdapter) {
        FenravoUtils.close(localNewsSubscription, localNewsVisibleSubscription)

        localNewsVisibleFuture?.cancel(false)
        localNewsVisibleFuture = null
        localNewsVisibleExecutor.shutdown()

        visibilityListener.detach()
    }

    /**
     * Adds no rows when the wrapper or its localNews is null. Otherwise the order is header, a
     * divider and teaser for each article, the optional footer, and the tail last, which the
     * visibility range excludes.
     */
    override val update: Segment.SegmentTransaction.(LocalNewsWrapper?) -> Unit = { localNewsWrapper ->
        localNewsWrapper?.run {
            val localNews = this.localNews
            val showMoreButton = this.showMoreButton
            val availableAreas = this.availableAreas
            if (localNews != null) {

                add(
                    localNewsHeaderDelegate,
                    HeaderData(
                        componentProvider,
                        analytics,
                        localNews.colorInt,
                        localNews.title,
                        localNews.contentTag,
                        localNews.includeLogo,
                        availableAreas,
                        settings
                    )
                )

                // Every teaser gets the ids of all the box's articles, not just its own.
                val articleIds = localNews.articles.map { model -> model.id }.map(::ArticleId)
                localNews.articles.forEach { articleModel ->
                    add(
                        dividerDelegate,
                        NoData(articleModel.hashCode())
                    )
                    // Besides the shared teaser handling, the trailing callback sends an
                    // openArticle event labelled with the tag title, or "no-tag".
                    add(
                        delegate(articleModel, layoutWidth),
                        NewsSegment.Data(
                            analytics,
                            componentProvider,
                            dialogProvider,
                            safeLoginManager,
                            safe,
                            savedArticlesService,
                            page,
                            articleModel,
                            articleIds,
                            articleSource,
                            articleModel.highlight,
                            onTeaserClicked
                        ) { _, _, _ ->
                            val gaLabel = localNews.contentTag?.title ?: "no-tag"
                            analytics.sendEvent("HSLocalNews", "openArticle-$gaLabel", articleModel.id)
                        }
                    )
                }

                // The footer gets this segment's id, the analytics category and action, the number
                // 5 and the shared maxSizeObservable.
                if (showMoreButton) {
                    val gaLabel = localNews.contentTag?.title ?: "no-tag"
                    add(
                        listFooterDelegate(Pair(null, layoutWidth)),
                        ListFooterDelegateData(
                            id,
                            analytics,
                            "HSLocalNews",
                            "showMore-$gaLabel",
                            localNews.contentTag?.title,
                            null,
                            5,
                            maxSizeObservable,
                            ColorResWrapper(R.color.metal)
                        )
                    )
                }

                // The tail is keyed by the segment id, so each instance's tail data differs.
                add(tailDelegate, NoData(id))
            }
        }
    }

    /**
     * Holds the possibly trimmed news data, whether the footer is shown, and the box's areas for
     * the spinner.
     */
    data class LocalNewsWrapper(
        val localNews: LocalNews?,
        val showMoreButton: Boolean,
        val availableAreas: List<LocalNewsBox.Area>,
    )

    data class HeaderData(
        val componentProvider: ComponentProvider,
        val analytics: Analytics,
        val colorInt: Int,
        val title: String,
        val tag: Tag?,
        val includeLogo: Boolean,
        val availableAreas: List<LocalNewsBox.Area>,
        val settings: Settings,
    )

    /**
     * As a data class with only an id, two NoData values are equal exactly when their ids match.
     */
    data class NoData(val id: Int)

}

/**
 * Initial number of lane items kept before more are requested.
 */
private const val DEFAULT_MAX_SIZE = 3
