/*
 * Runs the reader for one issue. onCreate reads the presentation identifier from the intent and
 * looks up its presentation info in the Maggio singleton. It takes the issue from that info,
 * limits the requested screen orientation to what the issue supports, and then builds the layout,
 * the TOC drawer and the pages fragment. The pages fragment is added only while the issue's
 * orientation is not INVALID, so adding it is retried from onStart and onConfigurationChanged. The
 * grid button pushes a thumbnail grid onto the back stack, and a tap in the grid or the TOC sets
 * the page and pops it. Analytics events get an AnalyticsInfo whose getters read mIssue at call
 * time.
 */
package fi.selbenix.maggio.reader

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.Orientation
import fi.selbenix.maggio.R
import fi.selbenix.maggio.reader.fragments.PagesFragment
import fi.selbenix.maggio.reader.fragments.PagesPagerAdapter
import fi.selbenix.maggio.reader.fragments.ThumbnailGridFragment
import fi.selbenix.maggio.reader.model.Page
import fi.selbenix.maggio.reader.model.view.IssueViewModel
import fi.selbenix.maggio.reader.model.view.PageViewModel
import fi.selbenix.maggio.reader.rendering.RuleEngine
import fi.selbenix.maggio.reader.view.toc.TocViewManager
import java.util.Date

class IssueReadingActivity : AppCompatActivity(), PagesFragment.GridButtonListener, ThumbnailGridFragment.Listener {
    companion object {
        /**
         * Pass a [Boolean]. If true, crosswords are enabled
         */
        const val ENABLE_CROSSWORDS: String = "enable_crosswords"
        /** if set, this will be displayed if something goes wrong while launching the reader */
        const val ERROR_MESSAGE_KEY = "errorMessage"

        @JvmField
        var DEBUG_COLOR_VIEWS: Boolean = false

        // Used to generate *fragment* tags, not *transaction* tags.
        private const val TAG_PAGES_FRAGMENT: String = "fragment_pages"
    }

    /**
     * Kept so that onPause, when finishing, can delete the presentation info registered under this
     * identifier.
     */
    private var mIssuePresentationIdentifier: String? = null
    /**
     * Set in onCreate from the presentation info. It stays null if onCreate exits early, and the
     * readers in this class check for null first.
     */
    private var mIssue: IssueViewModel? = null
    private var mRuleEngine: RuleEngine? = null
    private var mAnalyticsListener: AnalyticsListener? = null
    /**
     * The last value from updateOrientation. It is null until the first computation, which is why
     * that first value is not reported as a rotation.
     */
    private var mOrientation: Orientation? = null

    /**
     * Set when checkForCreatingFragment adds the fragment and cleared in onDestroy. The TOC, grid
     * and toggle handlers dereference it with !!.
     */
    private var mPagesFragment: PagesFragment? = null
    /**
     * Created on the first grid opening and reused for every later one.
     */
    private var mThumbnailGridFragment: ThumbnailGridFragment? = null
    private var mTocViewManager: TocViewManager? = null

    /**
     * Returns early when the issue's orientation is INVALID. A null orientation (no issue loaded)
     * is not INVALID, so it passes. A fragment already found under TAG_PAGES_FRAGMENT is reused,
     * so repeated calls add at most one.
     */
    private fun checkForCreatingFragment() {
        if (!isInSupportedOrientation()) {
            return  // don't create the page fragment in (soft) unsupported screen orientation
        }
        val fragmentManager = supportFragmentManager
        var pagesFragment: PagesFragment? = fragmentManager.findFragmentByTag(TAG_PAGES_FRAGMENT) as PagesFragment?
        if (pagesFragment == null) {
            val presentationInfoIdentifier =
                intent.getStringExtra("MaggioReaderIssuePresentationIdentifier")
            pagesFragment = PagesFragment.newInstance(
                presentationInfoIdentifier,
                intent.getBooleanExtra(ENABLE_CROSSWORDS, false)
            )

            fragmentManager.beginTransaction()
                .add(R.id.maggioReaderIssueContentLayout, pagesFragment, TAG_PAGES_FRAGMENT)
                .commit()
            // Runs the add at once, so the fragment is attached before its listener is set and
            // later calls find it by tag.
            fragmentManager.executePendingTransactions()

            mPagesFragment = pagesFragment
            mPagesFragment!!.setGridButtonListener(this)
        }
    }

    /**
     * The drawer gravity is set to LEFT rather than START, so the RTL lint warning is suppressed.
     */
    @SuppressLint("RtlHardcoded")
    private fun configureView(issue: IssueViewModel) {
        // Inflates the layout, sets up the TOC list as a left drawer, wires TOC taps to the pages
        // fragment, then tries to add that fragment. It throws IllegalStateException if either
        // view is missing from the layout.
        setContentView(R.layout.activity_issue_reading)

        // TOC configuration
        val drawerLayout = findViewById<View?>(R.id.maggioReaderIssueReadingActivityDrawerLayout) as DrawerLayout?
        val tocListView = findViewById<View?>(R.id.maggioReaderIssueTocListView) as ListView?
        if (drawerLayout == null || tocListView == null) {
            throw IllegalStateException("Views could not be fetched from XML")
        }

        // Uses full width when the fullWidthTocView resource is true, otherwise 320dp in pixels.
        // For example, at density 2.75 that is 880 px.
        val drawerWidth = if (resources.getBoolean(R.bool.fullWidthTocView)) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            Helpers.convertDpToPixels(this, 320f).toInt()
        }
        val layoutParams = DrawerLayout.LayoutParams(drawerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.LEFT
        tocListView.layoutParams = layoutParams

        mTocViewManager = TocViewManager(tocListView, drawerLayout, object : TocViewManager.Listener {
            override fun onTocItemClicked(page: Page) {
                // Jumps to the tapped article's page. The immediate pop removes the thumbnail grid
                // if it was pushed; with an empty back stack the pop does nothing.
                mPagesFragment!!.setCurrentPage(issue.getPage(page), "tap")
                supportFragmentManager.popBackStackImmediate()
            }
        })

        mTocViewManager!!.setTocList(issue.articlesForToc)

        checkForCreatingFragment()
    }

    /**
     * Shows the ERROR_MESSAGE_KEY extra as a long toast only when it is present, then finishes in
     * either case.
     */
    private fun displayCustomErrorToastAndFinish() {
        val intent = this.intent
        val errorMessage = intent.getStringExtra(ERROR_MESSAGE_KEY)
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }

        finish()
    }

    /**
     * Each access builds a new object whose getters read mIssue when called, returning "" while it
     * is null. getPublishDate returns null.
     */
    private val analyticsInfo: AnalyticsListener.AnalyticsInfo
        get() = object : AnalyticsListener.AnalyticsInfo {
            override fun getIssueID(): String {
                val mIssue = mIssue ?: return ""
                return mIssue.getID()
            }

            override fun getIssueTitle(): String {
                val mIssue = mIssue ?: return ""
                return mIssue.title
            }

            override fun getProduct(): String {
                val mIssue = mIssue ?: return ""
                return mIssue.product
            }

            override fun getProductName(): String {
                val mIssue = mIssue ?: return ""
                return mIssue.productName
            }

            override fun getProductTag(): String {
                val mIssue = mIssue ?: return ""
                return mIssue.productTag
            }

            override fun getPublishDate(): Date? {
                return null
            }
        }

    /**
     * Looked up again on every access from the presentation info for the intent's identifier,
     * unlike mAnalyticsListener, which is captured once in onCreate.
     */
    private val analyticsListener: AnalyticsListener?
        get() {
            val maggio = Maggio.getInstance()
            val info = maggio.getPresentationInfo(
                intent.getStringExtra(
                    "MaggioReaderIssuePresentationIdentifier"
                )
            )

            return info?.analyticsListener
        }

    /**
     * Turns mOrientation into an analytics label. null, INVALID and any other value give
     * "unknown".
     */
    private val analyticsOrientation: String
        get() = if (mOrientation === Orientation.PORTRAIT) {
            "portrait"
        } else if (mOrientation === Orientation.LANDSCAPE) {
            "landscape"
        } else {
            "unknown"
        }

    /**
     * Only INVALID is rejected, so a null result (no issue) counts as supported.
     */
    private fun isInSupportedOrientation(): Boolean {
        return orientationForIssue() !== Orientation.INVALID
    }

    /**
     * Asks PagesPagerAdapter using the default display and the current configuration. Returns null
     * when no issue is loaded.
     */
    private fun orientationForIssue(): Orientation? {
        return if (mIssue != null) PagesPagerAdapter.orientationForIssue(
            windowManager.defaultDisplay,
            resources.configuration,
            mIssue!!
        ) else null
    }

    /**
     * Reports onRotated only when an earlier non-null value changes. For example, null→PORTRAIT
     * only sets the baseline, while PORTRAIT→LANDSCAPE reports "landscape". A null listener skips
     * the report but still stores the new value.
     */
    private fun updateOrientation() {
        val newOrientation = orientationForIssue()
        val updated = mOrientation !== newOrientation
        if (updated) {
            val previousValueWasNull = mOrientation == null

            mOrientation = newOrientation
            if (!previousValueWasNull) {
                if (analyticsListener != null) {
                    analyticsListener!!.onRotated(analyticsInfo, analyticsOrientation)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.info("onConfigurationChanged to orientation " + newConfig.orientation)
        // Order matters here. The fragment is added first, if the new orientation now allows it.
        // Caches are then cleared, and only after that is the rotation recomputed and reported.
        super.onConfigurationChanged(newConfig)

        // Create the pages fragment if it wasn't created yet because of an unsupported orientation
        checkForCreatingFragment()

        // Clear image caches
        Maggio.getInstance().imageCacheManager.clearAllCaches()

        updateOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() does not stop this method. super.onCreate still runs, and the isFinishing check
        // below returns early, so a restored instance or an unconfigured Maggio always closes.
        if (savedInstanceState != null || !Maggio.isInstanceConfigured()) {
            Log.debug("restored from previous instance (not yet supported) or Maggio not configured, finishing")
            finish()
        }

        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        val presentationInfoIdentifier =
            this.intent.getStringExtra("MaggioReaderIssuePresentationIdentifier")
        mIssuePresentationIdentifier = presentationInfoIdentifier
        // A missing identifier, missing presentation info, null issue or no supported orientation
        // each end in displayCustomErrorToastAndFinish followed by return.
        if (mIssuePresentationIdentifier == null) {
            Log.error("Presentation info identifier is null.")
            displayCustomErrorToastAndFinish()
            return
        }

        val maggio = Maggio.getInstance()
        val presentationInfo = maggio.getPresentationInfo(presentationInfoIdentifier)
        if (presentationInfo == null) {
            Log.error("Cannot find presentation info for identifier '" + presentationInfoIdentifier + "'.")
            displayCustomErrorToastAndFinish()
            return
        }

        mIssue = presentationInfo.issue
        mRuleEngine = maggio.ruleEngine

        mAnalyticsListener = presentationInfo.analyticsListener

        // Overwrites productTag with the "ProductTag" extra, which is null when that extra is
        // absent.
        presentationInfo.productTag = intent.getStringExtra("ProductTag")

        val issue = mIssue
        if (issue == null) {
            Log.error("Issue is null")
            displayCustomErrorToastAndFinish()
            return
        }

        // Restrict the screen orientation to the ones the issue supports
        val orientation: Int
        // Portrait plus landscape, or portrait with spread layout, leaves rotation free.
        // Portrait-only or landscape-only locks to that orientation using the sensor. For example,
        // portrait=true, landscape=false, spread=true gives UNSPECIFIED.
        if ((issue.supportsPortrait() && issue.supportsLandscape()) || issue.supportsPortrait() && issue.usesSpreadLayout()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else if (issue.supportsPortrait()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else if (issue.supportsLandscape()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            Log.error("Issue doesn't seem to support any orientation '" + mIssue + "'.")
            displayCustomErrorToastAndFinish()
            return
        }
        setRequestedOrientation(orientation)

        // mIssue must be set before this call, because checkForCreatingFragment checks the issue's
        // orientation. updateOrientation then records the baseline without reporting.
        configureView(issue)

        updateOrientation()
    }

    /**
     * Drops the fragment references so the activity does not hold them past destruction.
     */
    override fun onDestroy() {
        mPagesFragment = null
        mThumbnailGridFragment = null

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.warn("onLowMemory")
    }

    override fun onPause() {
        super.onPause()

        // Caches are cleared on every pause. The finishing block undoes onCreate and onStart: it
        // invalidates ad flights, notifies analytics, deletes the presentation info and clears the
        // rule engine's current issue.
        val imageCacheManager = Maggio.getInstance().imageCacheManager
        imageCacheManager.clearAllCaches()

        if (isFinishing) {
            mIssue?.invalidateSlotAdFlights()
            if (mAnalyticsListener != null) {
                mAnalyticsListener!!.onIssueReadingActivityDestroy(analyticsInfo)
            }

            if (Maggio.isInstanceConfigured()) {
                Maggio.getInstance().deletePresentationInfo(mIssuePresentationIdentifier)
                Maggio.getInstance().imageCacheManager.clearAllCaches()
            }

            mRuleEngine?.setCurrentlyReadingIssue(null)
        }
    }

    /**
     * Throws if a grid already fills the content container. Otherwise it sets up the grid's
     * arguments, replaces the pages fragment with the grid on the "Thumbnails" back stack entry,
     * and reports the navigation.
     */
    override fun onShowGridToc(view: View) {
        Log.info("Tapped '$view'.")
        val fragmentManager = supportFragmentManager
        val containerViewId = R.id.maggioReaderIssueContentLayout
        val existingFragment = fragmentManager.findFragmentById(containerViewId)
        if (existingFragment is ThumbnailGridFragment) {
            throw IllegalStateException("Thumbnail grid fragment already exists")
        } else {
            if (mThumbnailGridFragment == null) {
                mThumbnailGridFragment = ThumbnailGridFragment()
            }
            val thumbnailGridFragment = mThumbnailGridFragment
            // Falls back to the issue's first page. If both are null, currentPageIndex is left out
            // of the arguments.
            val currentPage = mPagesFragment!!.getCurrentPage() ?: mIssue?.getPage(0)
            val fragmentArguments = Bundle()
            fragmentArguments.putString(
                "MaggioReaderIssuePresentationIdentifier", this.intent.getStringExtra(
                    "MaggioReaderIssuePresentationIdentifier"
                )
            )
            // Uses the intent's colour if given, otherwise the default spread selection colour
            // resource.
            fragmentArguments.putInt(
                "MaggioSpreadSelectionColor", this.intent.getIntExtra(
                    "MaggioSpreadSelectionColor",
                    ContextCompat.getColor(this, R.color.maggio_default_spread_selection_color)
                )
            )
            if (currentPage != null) {
                fragmentArguments.putInt("currentPageIndex", currentPage.indexInIssue)
            }
            // The same grid instance is reused, so its arguments, listener and bookmarks gateway
            // are set again on each opening.
            thumbnailGridFragment!!.arguments = fragmentArguments
            thumbnailGridFragment.setListener(this)
            thumbnailGridFragment.setBookmarksGateway(Maggio.getInstance().getBookmarksGateway())

            val transaction = fragmentManager.beginTransaction()
            transaction.replace(containerViewId, thumbnailGridFragment, "thumbnails")
            transaction.addToBackStack("Thumbnails")
            transaction.commit()
            // Runs the replace at once so the grid is showing before the analytics event fires.
            fragmentManager.executePendingTransactions()
            if (analyticsListener != null) {
                analyticsListener!!.onNavigatedToThumbnailGrid(
                    analyticsInfo,
                    "tap",
                    analyticsOrientation
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Marks this issue as being read on each start. onPause sets it back to null when
        // finishing.
        if (mRuleEngine != null && mIssue != null) {
            mRuleEngine!!.setCurrentlyReadingIssue(mIssue!!.getID())
        }

        // Retries adding the pages fragment, for example when onCreate ran in an unsupported
        // orientation.
        checkForCreatingFragment()
    }

    /**
     * Does nothing without a TOC manager or when the drawer can't open. Otherwise it opens the
     * drawer at the current page's index, or closes it, and reports either one. Opening needs a
     * non-null pages fragment and current page.
     */
    override fun onToggleToc(view: View) {
        if (mTocViewManager != null) {
            if (!mTocViewManager!!.canDrawerOpen()) {
                return
            }

            if (!mTocViewManager!!.isDrawerOpen()) {
                mTocViewManager!!.openDrawer(mPagesFragment!!.getCurrentPage()!!.indexInIssue)

                if (analyticsListener != null) {
                    analyticsListener!!.onOpenedTOC(analyticsInfo, analyticsOrientation)
                }
            } else {
                mTocViewManager!!.closeDrawer()

                if (analyticsListener != null) {
                    analyticsListener!!.onClosedTOC(analyticsInfo, analyticsOrientation)
                }
            }
        }
    }

    /**
     * Caches are cleared for every trim level, not only the severe ones.
     */
    override fun onTrimMemory(level: Int) {
        Log.warn("onTrimMemory, level: $level")
        super.onTrimMemory(level)

        // Clear image caches on all levels.
        Maggio.getInstance().imageCacheManager.clearAllCaches()
    }

    /* ThumbnailGridFragment.Listener */
    override fun thumbnailGridFragmentOnTap(fragment: ThumbnailGridFragment, page: PageViewModel) {
        // The grid was added with replace on the back stack, so the immediate pop brings the pages
        // fragment back, now showing the tapped page.
        mPagesFragment!!.setCurrentPage(page, "tap")

        val fragmentManager = supportFragmentManager
        fragmentManager.popBackStackImmediate()
    }
}
