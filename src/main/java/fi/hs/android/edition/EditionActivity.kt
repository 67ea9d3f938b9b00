/*
 * Shows one edition, loaded from the database by the intent's edition id, as a ViewPager of
 * section pages and ad pages, with a tab strip that has one tab per section and a control panel
 * that slides away on ad pages. Each emission of editionObservable rebuilds the tabs, a new
 * SectionAdapter and a new page-change listener. currentPositionMarker records which part is on
 * screen, and currentPageIndex is derived from it together with the edition. Section analytics are
 * sent as appear/disappear pairs that share one start timestamp, so each appear must come before
 * its matching disappear.
 */
package fi.hs.android.edition

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorAttrWrapper
import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.android.extensions.getEnum
import com.fenravo.android.extensions.putEnum
import com.fenravo.android.intentString
import com.fenravo.android.isNotNull
import com.fenravo.android.runInUi
import com.fenravo.android.throwIfDebug
import com.fenravo.android.time.Timestamp
import com.google.android.material.tabs.TabLayout
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.providers.AdFragment
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.toEditionId
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionAd
import fi.hs.android.database.boa.EditionPart
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.edition.databinding.EditionActivityBinding
import fi.hs.android.edition.databinding.EditionTabBinding
import fi.hs.android.recyclerviewsegment.bindingInflaterWithComponent
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.hs.android.richiead.SlotAdFlightPagerAdapter
import fi.selbenix.ads.AdManager
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

private val logger = KotlinLogging.logger {}

/**
 * Maps a part to the marker that identifies it across edition reloads: a section's lane id or an
 * ad's position. The when has no else branch, so it covers every EditionPart subtype, and it never
 * yields ZeroPosition.
 */
fun positionMarker(part: EditionPart): PositionMarker = when (part) {
    is EditionSection -> SectionPosition(part.laneId)
    is EditionAd -> AdPosition(part.position)
}

/**
 * Abstract, so only a subclass is launched; the launching Intent must carry editionId, because the
 * inflater and editionObservable both read it.
 */
abstract class EditionActivity : SnapBindActivity<EditionActivityBinding>() {

    private val componentProvider: ComponentProvider by inject()
    private val db: EditionDatabase by inject()
    private val analytics: Analytics by inject()
    private val bindingComponentsProvider: DataBindingComponentsProvider by inject()
    private val adManager: AdManager by inject()
    private val unpersistedSettings: UnpersistedSettings by inject()
    private val adCache: RichieAdCacheViewModel by viewModel()

    /**
     * Stays null until the first non-null edition arrives, and is then replaced by a fresh adapter
     * on every edition emission.
     */
    private val sectionAdapterObservable: MutableObservable<SectionAdapter?> = mutableObservable(null)
    var sectionAdapter: SectionAdapter? by sectionAdapterObservable
        private set
    /**
     * Follows whichever adapter is current. It yields null while there is no adapter, so the
     * control panel starts out hidden.
     */
    private val currentFragmentObservable: Observable<Fragment?> =
        sectionAdapterObservable.flatMapNullable { sectionAdapter ->
            sectionAdapter?.currentFragmentObservable
        }
    /**
     * Written when an edition loads and in onPageSelected, and read by onSaveInstanceState. Unlike
     * an index, it still points at the same part after the edition's part list changes.
     */
    private val currentPositionMarkerObservable: MutableObservable<PositionMarker> = mutableObservable(ZeroPosition)
    private var currentPositionMarker: PositionMarker by currentPositionMarkerObservable
    /**
     * One shared slot: an appearing section stores its start time here, and the next disappear
     * reads it and clears it. Only one page is timed at a time.
     */
    private var visibilityStartTimeStamp: Timestamp.RelativeTime? = null
    override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorAttrWrapper(R.attr.snap_color_bg_main)
    /**
     * Set by onTabClick just before the pager moves, so the onPageSelected that follows reports a
     * click; it is reset there.
     */
    private var isMenuClick: Boolean = false
    /**
     * True only while onActivityResult navigates the pager, so that any onPageSelected fired
     * during that jump sends no analytics.
     */
    private var backFromArticle: Boolean = false
    /**
     * Both animators are kept so that starting one direction can cancel the other mid-flight.
     */
    private var hideAnimator: ValueAnimator? = null
    private var showAnimator: ValueAnimator? = null
    /**
     * Records the state the panel is heading to, not its current position, so a repeated hide or
     * show call does nothing.
     */
    private var controlPanelVisibility = true

    /**
     * Lazy so that intent is read when the binding is first inflated, not when the activity object
     * is constructed.
     */
    override val inflater by lazy<(LayoutInflater, ViewGroup?, Boolean) -> EditionActivityBinding> {
        bindingInflaterWithComponent(
            EditionActivityBinding::inflate,
            bindingComponentsProvider.createForEdition(intent.editionId)
        )
    }

    /**
     * Recomputed whenever either the marker or the edition changes. It is -1 when the edition is
     * null or when no part matches the marker, for example ZeroPosition.
     */
    private val currentPageIndexObservable by lazy {
        currentPositionMarkerObservable.join(editionObservable) { positionMarker, edition ->
            edition?.pageIndex(positionMarker) ?: -1
        }
    }

    /**
     * Synchronous read of the latest value of currentPageIndexObservable.
     */
    val currentPageIndex: Int by lazyWrapper { currentPageIndexObservable }

    private val editionObservable by lazy { db.getEdition(intent.editionId).observable() }

    // Maps page position i.e. the contiguous positions used by adapter to the tab positions, which
    // (might) contain 'openable' items only (despite sections containing ads as well).
    private val pagePosToTabPosObservable by lazy {
        editionObservable.map { edition ->
            edition?.pagePosToTabPos() ?: emptyList()
        }
    }

    /**
     * Current value of the mapping; it is an empty list while the edition is null.
     */
    private val pagePosToTabPos: List<Int> by lazyWrapper { pagePosToTabPosObservable }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            // Returning from an opened article
            1234 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Raised around the pager jump and lowered right after, so that only page
                        // changes fired during navigateToSection are excluded from analytics.
                        backFromArticle = true
                        val sectionAdapter = sectionAdapter
                        val articleSection = intent?.getStringExtra("articleSection")
                        if (sectionAdapter != null && articleSection != null) {
                            binding.pager.navigateToSection(sectionAdapter, articleSection)
                        }
                        backFromArticle = false
                    }
                }
            }
        }
    }

    /**
     * runAndOnChangeOnMain runs each block at once with the current value and again on every
     * change, on the main thread. closeOnDestroy ends each subscription with the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ad pages and the gap before any fragment exists hide the panel; every other fragment
        // shows it.
        currentFragmentObservable.runAndOnChangeOnMain { fragment ->
            when (fragment) {
                null -> hideControlPanel()
                is AdFragment -> hideControlPanel()
                else -> showControlPanel()
            }
        }.closeOnDestroy(this)

        editionObservable.runAndOnChangeOnMain { edition ->
            if (edition != null) {
                // Captured before the marker is reassigned below, so the disappear event can refer
                // to the page that was shown before this reload.
                val previousPageIndex = currentPageIndex
                // On a fresh start the first part is shown. When restoring, the saved marker is
                // used, and because savedInstanceState is the bundle passed to onCreate, every
                // later edition emission in a restored activity applies the saved marker again.
                currentPositionMarker = if (savedInstanceState == null) {
                    edition.parts.firstOrNull()?.positionMarker()
                        ?: ZeroPosition
                } else {
                    when (savedInstanceState.getEnum<PositionType>("currentPositionType")) {
                        PositionType.SECTION -> {
                            SectionPosition(savedInstanceState.getLong("currentPositionValue"))
                        }
                        PositionType.AD -> {
                            AdPosition(savedInstanceState.getString("currentPositionValue") ?: "")
                        }
                        null -> ZeroPosition
                    }
                }

                // Tabs are rebuilt from scratch, and only EditionSection parts get one. For parts
                // [Section, Ad, Section], that gives two tabs.
                binding.tabs.removeAllTabs()
                edition.parts.forEachIndexed { currentSectionIndex, section ->
                    if (section is EditionSection) {
                        val editionTabBinding =
                            EditionTabBinding.inflate(
                                layoutInflater,
                                binding.tabs,
                                false
                            ).apply {
                                // currentSectionIndex is the index in edition.parts, counting ads,
                                // so it is compared with currentPageIndex and not with a tab
                                // position. The pair holds the selected flag and the title.
                                state = currentPageIndexObservable.map { index ->
                                    index == currentSectionIndex
                                }.primitive() to ImmutableObservable(section.title).observableField()
                                tab.setOnClickListener {
                                    // Passes the part index; onTabClick converts it to a pager
                                    // position with toPosition.
                                    onTabClick(currentSectionIndex)
                                }
                            }

                        binding.tabs.addTab(
                            binding.tabs.newTab().apply {
                                customView = editionTabBinding.root
                            }
                        )
                    }
                }

                // An index of -1 also lands here, for example when the marker matched no part.
                // throwIfDebug reports it, and the marker falls back to ZeroPosition.
                if (currentPageIndex !in edition.parts.indices) {
                    throwIfDebug("Edition parts is empty for '${intent.editionId}' having id=${edition.id.value} sections.size=${edition.parts.size} currentPosition=$currentPageIndex")
                    currentPositionMarker = ZeroPosition
                }

                setSectionColor(binding.tabs, edition, currentPageIndex)

                (edition.parts.getOrNull(currentPageIndex) as? EditionSection)?.let {
                    showControlPanel()
                }

                // Measures with unspecified specs to get the panel's natural height before layout;
                // the adapter receives it as the top padding for section pages.
                binding.controlPanel.measure(
                    MeasureSpecBuilder.unspecified,
                    MeasureSpecBuilder.unspecified
                )
                val controlPanelHeight = binding.controlPanel.measuredHeight

                // A non-null adapter means this is a reload, so the page from the previous edition
                // gets its disappear event before the new adapter replaces it.
                if (sectionAdapter.isNotNull()) {
                    sendAnalytics(previousPageIndex, false)
                }

                val newSectionAdapter = SectionAdapter(
                    this,
                    adManager,
                    componentProvider,
                    supportFragmentManager,
                    adCache,
                    intent.editionId,
                    edition,
                    controlPanelHeight,
                )
                // Assigning the adapter also switches currentFragmentObservable to the new
                // adapter's fragments.
                sectionAdapter = newSectionAdapter

                val onPageChangeListener = OnPageChangeListener(binding.tabs, edition, newSectionAdapter)

                with(binding.pager) {
                    // Removes the listener bound to the previous edition and adapter, so only one
                    // listener maps positions.
                    clearOnPageChangeListeners()
                    addOnPageChangeListener(
                        onPageChangeListener
                    )
                    adapter = newSectionAdapter

                    // When the page is an ad, the panel is moved off-screen instantly instead of
                    // animated, and the flag is lowered so that a later showControlPanel slides it
                    // back in.
                    if (currentPositionMarker is AdPosition) {
                        binding.controlPanel.translationY =
                            -(controlPanelHeight.toFloat())
                        controlPanelVisibility = false
                    }
                }

                binding.toolbarTitle.title.text = edition.getDateForCoverOrTitleBar(this)

                // Cleared because the date is shown in the custom toolbar title view instead.
                binding.toolbar.title = ""

                // Starts timing the page now on screen under the new edition.
                sendAnalytics(currentPageIndex, true)
            }
        }.closeOnDestroy(this)

        setSupportActionBar(binding.toolbar)
        binding.backButton.backButton.setOnClickListener {
            onBackPressed()
        }

        isMenuClick = false
        backFromArticle = false
        with(window) {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    /**
     * Saves the marker as a type key plus a value key. ZeroPosition writes neither key, so a
     * restore reads a null type and falls back to ZeroPosition.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        when (val currentPositionMarker = currentPositionMarker) {
            is SectionPosition -> {
                outState.putEnum("currentPositionType", PositionType.SECTION)
                outState.putLong("currentPositionValue", currentPositionMarker.laneId)
            }
            is AdPosition -> {
                outState.putEnum("currentPositionType", PositionType.AD)
                outState.putString("currentPositionValue", currentPositionMarker.position)
            }
            ZeroPosition -> {
            }
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * onStart sends appear and onStop sends disappear, so each visible stretch of the activity
     * gets its own timed pair.
     */
    override fun onStart() {
        super.onStart()

        sendAnalytics(currentPageIndex, true)
        unpersistedSettings.magazineWasOpened = true
    }

    override fun onStop() {
        super.onStop()

        sendAnalytics(currentPageIndex, false)
    }

    /**
     * Finds the first section whose title or lane id string equals the identifier and converts its
     * part index to a pager position. When the result is negative, such as for an unmatched
     * identifier, the pager goes to position 0.
     */
    private fun ViewPager.navigateToSection(sectionAdapter: SectionAdapter, sectionIdentifier: String) {
        (sectionAdapter.sections
            .indexOfFirst { part ->
                part is EditionSection &&
                    (sectionIdentifier == part.title || sectionIdentifier == part.laneId.toString())
            }
            .let { sectionAdapter.toPosition(it) }
            .takeIf { index ->
                index >= 0
            } ?: 0)
            .let { position ->
                currentItem = position
            }
    }

    /**
     * Index of the part whose marker equals the given one, or -1 when none does.
     */
    private fun Edition.pageIndex(positionMarker: PositionMarker): Int {
        return parts.indexOfFirst { editionPart ->
            editionPart.positionMarker() == positionMarker
        }
    }

    /**
     * Same mapping as the top-level positionMarker function.
     */
    private fun EditionPart.positionMarker(): PositionMarker = when (this) {
        is EditionSection -> SectionPosition(laneId)
        is EditionAd -> AdPosition(position)
    }

    /**
     * Each ad takes the tab of the nearest section before it, and leading ads clamp to tab 0.
     * Trace for [Ad, Section, Ad, Section]: tabPos goes -1, 0, 0, 1, giving [0, 0, 0, 1].
     */
    private fun Edition.pagePosToTabPos(): List<Int> {
        var tabPos = -1
        return parts.map { part ->
            if (part is EditionSection) tabPos++
            maxOf(tabPos, 0)
        }
    }

    /**
     * Only section pages recolor the indicator; on an ad page the previous color stays. runInUi
     * posts the change to the UI thread.
     */
    private fun setSectionColor(tabs: TabLayout, edition: Edition, pageIndex: Int) {
        runInUi {
            (edition.parts.getOrNull(pageIndex) as? EditionSection)?.let { section ->
                tabs.setSectionColor(section)
            }
        }
    }

    /**
     * Pass in the index of the currentFragment (=page) and true / false if it becomes visible /
     * invisible.
     */
    fun sendAnalytics(pageIndex: Int, appears: Boolean, click: Boolean = false, direction: Int = 0) {
        // Ad pages and out-of-range indices send nothing and leave the timestamp untouched.
        val page = sectionAdapter?.sections?.getOrNull(pageIndex) as? EditionSection
        if (page != null) {
            val duration = if (appears) {
                visibilityStartTimeStamp = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
                null
            } else {
                // apply runs even when elapsed is null, so the slot is always cleared, and the
                // expression yields the elapsed time or null when no appear was recorded.
                visibilityStartTimeStamp?.elapsed.apply {
                    visibilityStartTimeStamp = null
                }
            }

            // The sign of direction picks the swipe side. Moving from page 2 to page 5 gives
            // direction 3, which yields SwipeRightCat.
            val action = if (click) Action.Click else {
                when {
                    direction > 0 -> Action.SwipeRightCat
                    else -> Action.SwipeLeftCat
                }
            }

            val event = if (appears) {
                if (click) EventType.Click else EventType.Appear
            } else {
                EventType.Disappear
            }

            analytics.sendSectionView(
                activity = this@EditionActivity,
                metadata = page.analyticsMetadata,
                eventType = event,
                action = if (direction != 0) action else null,
                duration = duration,
            )
        }
    }

    /**
     * Animates from the current translationY rather than from 0, so an interrupted show reverses
     * from where it stopped. A hide that is already running is not restarted.
     */
    private fun hideControlPanel() {
        if (controlPanelVisibility) {
            showAnimator?.cancel()
            if (hideAnimator?.isRunning != true) {
                this.hideAnimator = createControlPanelAnimator(
                    binding.controlPanel, binding.controlPanel.translationY,
                    -binding.controlPanel.height.toFloat()
                )
                    .apply {
                        start()
                    }
            }
            controlPanelVisibility = false
        }
    }

    /**
     * Public counterpart of hideControlPanel; it slides translationY back to 0.
     */
    fun showControlPanel() {
        if (!controlPanelVisibility) {
            hideAnimator?.cancel()
            if (showAnimator?.isRunning != true) {
                showAnimator = createControlPanelAnimator(
                    binding.controlPanel, binding.controlPanel.translationY, 0f
                )
                    .apply {
                        start()
                    }
            }
            controlPanelVisibility = true
        }
    }

    /**
     * Animates translationY over 500 ms, easing in and out.
     */
    private fun createControlPanelAnimator(
        targetView: View,
        fromValue: Float,
        toValue: Float
    ): ValueAnimator {
        return ValueAnimator.ofFloat(fromValue, toValue).also { animator ->
            animator.addUpdateListener { update ->
                targetView.translationY = update.animatedValue as Float
            }
            animator.duration = 500
            animator.interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Sits between the pager and TabLayout's own listener. Pager positions become part indices
     * through toPageIndex, and part indices become tab positions through pagePosToTabPos.
     */
    private inner class OnPageChangeListener(
        tabLayout: TabLayout,
        private val edition: Edition,
        private val adapter: SlotAdFlightPagerAdapter<*>
    ) : ViewPager.OnPageChangeListener {

        private val tabLayoutOnPageChangeListener: TabLayout.TabLayoutOnPageChangeListener =
            TabLayout.TabLayoutOnPageChangeListener(tabLayout)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val pageIndex = adapter.toPageIndex(position)

            val tabPos = pagePosToTabPos[pageIndex]

            val edition = editionObservable.value
            val page = edition?.parts?.get(pageIndex)
            // On an ad page, the scroll offset is zeroed so the tab indicator stays on the section
            // that owns the ad instead of sliding toward the next tab.
            if (page is EditionAd) {
                tabLayoutOnPageChangeListener.onPageScrolled(tabPos, 0f, 0)
            } else {
                tabLayoutOnPageChangeListener.onPageScrolled(tabPos, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            val pageIndex = adapter.toPageIndex(position)

            if (backFromArticle == false) {
                // currentPageIndex still refers to the old page here, because the marker is
                // updated only after both events. The direction is the difference between the new
                // and old indices.
                sendAnalytics(currentPageIndex, false, isMenuClick, pageIndex - currentPageIndex)
                sendAnalytics(pageIndex, true, isMenuClick, pageIndex - currentPageIndex)
            }

            // Must come after the analytics calls above; doing it first would make the disappear
            // event report the new page.
            currentPositionMarker = edition.parts.getOrNull(pageIndex)?.positionMarker() ?: ZeroPosition
            isMenuClick = false
            backFromArticle = false

            pagePosToTabPos[pageIndex]
                .also { tabPos ->
                    setSectionColor(binding.tabs, edition, pageIndex)
                    // TabLayout is handed the tab position, never the part index, because ads have
                    // no tab.
                    tabLayoutOnPageChangeListener.onPageSelected(tabPos)
                }
        }

        override fun onPageScrollStateChanged(state: Int) {
            tabLayoutOnPageChangeListener.onPageScrollStateChanged(state)
        }
    }

    private fun onTabClick(position: Int) {
        // Set before the pager moves so the resulting onPageSelected reports a click. If there is
        // no adapter yet, the flag stays set until the next page change.
        isMenuClick = true
        val sectionAdapter = sectionAdapter ?: return
        binding.pager.setCurrentItem(sectionAdapter.toPosition(position), true)
    }

    companion object {
        /**
         * Stored as a string extra on the Intent and converted to an edition id.
         */
        var Intent.editionId by intentString().toEditionId()
    }
}
