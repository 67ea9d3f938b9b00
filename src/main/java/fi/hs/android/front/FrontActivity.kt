/*
 * Hosts the app's front screen: a bottom navigation bar, a side drawer, a toolbar and a content
 * area, all built from the remote configuration's pages. Config changes flow through mapped
 * observables into initMenuAndContent, which rebuilds the bottom menu and picks a page to show.
 * Every page change goes through switchFragment. It either starts another activity or hands the
 * page to FrontFragmentHandler, which shows a fragment tagged by page id, and then updates
 * selectedPage, the navigation highlight, the app bar, the toolbar widget and tooltips. Lifecycle
 * hooks save and restore the selected page, reset to the landing page after a long background, and
 * drive crash reporting, consent checks, rating prompts and cover ads.
 */
package fi.hs.android.front

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.BackPressedHandler
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.extensions.logd
import com.fenravo.android.extensions.setLayoutParamsHeight
import com.fenravo.android.extensions.visibleIf
import com.fenravo.android.getColorCompat
import com.fenravo.android.handler
import com.fenravo.android.identity
import com.fenravo.android.intentStringOpt
import com.fenravo.android.map
import com.fenravo.android.runInUi
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.seconds
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import fi.hs.android.bottomnavigation.BottomNavigationView
import fi.hs.android.common.DeviceType
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.deviceType
import fi.hs.android.common.api.Rating
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.Page
import fi.hs.android.common.api.config.RemoteConfig.Page.FeaturePage
import fi.hs.android.common.api.config.RemoteConfig.Page.FeatureType
import fi.hs.android.common.api.config.RemoteConfig.Page.FeedPage
import fi.hs.android.common.api.config.RemoteConfig.Page.FeedType
import fi.hs.android.common.api.config.RemoteConfig.Page.Link
import fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget
import fi.hs.android.common.api.config.RemoteConfig.Page.WebViewPage
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.common.fragments.ThemeHolder
import fi.hs.android.common.ui.FragmentHandler
import fi.hs.android.common.webview.GenericWebViewActivity
import fi.hs.android.front.databinding.FrontActivityBinding
import fi.hs.android.front.databinding.FrontToolbarTextLinkBinding
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData
import fi.hs.android.weather.databinding.WeatherViewBinding
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.onChangeUntilTrueOnMain
import info.ljungqvist.yaol.android.primitive
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import java.lang.ref.WeakReference
import mu.KotlinLogging
import org.koin.android.ext.android.inject
import fi.hs.android.common.webview.putGenericWebViewActivityExtras

@Suppress("TooManyFunctions")
open class FrontActivity : SnapBindActivity<FrontActivityBinding>() {

    companion object {

        /**
         * Picks the activity class from device type and the rotation setting. A tablet, or a phone
         * with rotatePhoneActivities on, gets FrontActivity; any other phone gets
         * FrontActivityPortrait.
         */
        fun createIntent(context: Context, settings: Settings): Intent {
            // Portrait-locked variant unless the device is a tablet or phone rotation is allowed
            val cls = if (context.deviceType == DeviceType.TABLET ||
                settings.rotatePhoneActivities
            ) {
                FrontActivity::class.java
            } else {
                FrontActivityPortrait::class.java
            }
            return Intent(context, cls)
        }

        /**
         * Intent extras read by getPageFromIntent. The map with identity() leaves the stored
         * string unchanged, so a missing extra reads as null.
         */
        var Intent.openFragmentById: String? by intentStringOpt().map({ it: String? -> it }, identity())
        var Intent.openFragmentByName: String? by intentStringOpt().map({ it: String? -> it }, identity())
        var Intent.openFragment: String? by intentStringOpt().map({ it: String? -> it }, identity())
    }

    /**
     * Used by SnapBindActivity to create the binding behind every binding reference in this class.
     */
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FrontActivityBinding =
        FrontActivityBinding::inflate
    private val adFactoryProvider: AdFactoryProvider by inject()
    val analytics: Analytics by inject()
    private val buildConfigProvider: BuildConfigProvider by inject()
    val componentProvider: ComponentProvider by inject()
    private val consentProvider: ConsentProvider by inject()
    val dialogProvider: DialogProvider by inject()
    val safeLoginManager: SafeLoginManager by inject()
    val rating: Rating by inject()
    val remoteConfigComponent: Observable<RemoteConfig> by inject()
    val safe: Safe by inject()
    val unpersistedSettings: UnpersistedSettings by inject()
    val urlUtils: UrlUtils by inject()
    val weatherProvider: WeatherProvider by inject()
    /**
     * Lazy, so each onResume passes the same listener instance to checkConsents.
     */
    private val consentListener by lazy { FrontActivityConsentListener(this) }

    /**
     * Reads the current RemoteConfig through remoteConfigComponent at each access, so the getters
     * below see config updates.
     */
    val remoteConfig: RemoteConfig by lazyWrapper { remoteConfigComponent }

    val sideMenuView: DrawerLayout by lazy { binding.drawerLayout }

    val toolbarItemContainer: ViewGroup by lazy { binding.toolbarItemContainer }

    /**
     * The application is passed only if it is a FenravoApplication, otherwise null. The segment's
     * adapter feeds the drawer list in onCreate, and onDestroy detaches it.
     */
    val sideMenuSegment by lazy {
        SideMenuSegment(
            application as? FenravoApplication,
            safe,
            remoteConfigComponent,
            SideMenuSegmentClick(this),
            SideMenuLoginClick(this),
            SideMenuSettingsClick(this)
        )
    }

    /**
     * Inflated once without attaching. updateToolbarWidget adds its root to the toolbar container,
     * and its click opens the weather activity.
     */
    private val weatherViewBinding by lazy {
        val binding = WeatherViewBinding.inflate(layoutInflater, toolbarItemContainer, false)
        binding.clickListener = View.OnClickListener {
            startActivity(componentProvider.createWeatherActivityIntent(this, settings))
        }
        binding
    }

    /**
     * Backs selectedPage. It is written only by the inner switchFragment, and the top-center
     * widget in onCreate observes it.
     */
    private val selectedPageObservable = mutableObservable<Page?>(null)
    var selectedPage: Page? by selectedPageObservable
        private set

    /**
     * Each of these mapped observables follows remoteConfigComponent. The lazyWrapper properties
     * next to them expose the current mapped value.
     */
    private val bottomMenuObservable by lazy {
        remoteConfigComponent.map(FrontActivityBottomMenuMapper())
    }

    val bottomMenu: RemoteConfig.BottomMenu by lazyWrapper { bottomMenuObservable }

    private val pagesObservable by lazy {
        remoteConfigComponent.map(FrontActivityPagesMapper())
    }

    val pages: RemoteConfig.Pages by lazyWrapper { pagesObservable }

    private val iconsObservable by lazy {
        remoteConfigComponent.map(FrontActivityIconsMapper())
    }

    private val icons: RemoteConfig.Icons by lazyWrapper { iconsObservable }

    private val showMoreItemGetterObservable by lazy {
        remoteConfigComponent.map(ShowMoreItemMapper(this))
    }

    /**
     * A function rather than an item, so each call builds the trailing "show more" navigation item
     * from the current config.
     */
    private val showMoreItemGetter: () -> BottomNavigationView.Item by showMoreItemGetterObservable

    /**
     * Set to the most recently started fragment that implements ThemeHolder, and cleared when that
     * fragment stops. See the lifecycle callbacks in onCreate.
     */
    private val currentThemeHolderObservable = mutableObservable<ThemeHolder?>(null)
    private var currentThemeHolder by currentThemeHolderObservable

    /**
     * Follows the current ThemeHolder's theme through flatMapNullable. onCreate pushes it into the
     * bottom navigation.
     */
    override val themeObservable: Observable<Int?> =
        currentThemeHolderObservable.flatMapNullable(ThemeObservableGetter)

    // Posted with a delay when the personal feed is opened before the personal interests are set up
    private val introDelayRunnable = Runnable { enqueueTooltip(Tooltip.PersonalInterests) }

    /**
     * Assigned in onCreate before super.onCreate, so the rest of the activity can rely on it being
     * set.
     */
    lateinit var fragmentHandler: FragmentHandler<in Page>

    /**
     * Fallback chain: the user's saved landing page id, else the config's default id, resolved
     * through pages. If that misses, the first config page, then the first front-page feed. An
     * exception is thrown only when none of these yields a page.
     */
    val selectedLandingPage: Page
        get() = pages.pageById(settings.selectedLandingPage ?: remoteConfig.defaultLandingPageId)
            ?: remoteConfig.pages.firstOrNull()
            ?: pages.feedPages(FeedType.FRONT_PAGE).first()
            ?: throw RuntimeException(
                "Remote config pages configuration does not contain any page suitable for landing page"
            )

    /**
     * Returns the view a tooltip points at, or null when it has no anchor on the current screen.
     */
    override fun getTooltipTargetView(tooltip: Tooltip): View? =
        when (tooltip) {
            Tooltip.PersonalInterests -> {
                val bottomNavigation = binding.bottomNavigation
                // The show-more item is matched by its title text, since its position depends on
                // how many config pages the menu holds.
                val title = showMoreItemGetter().title
                bottomNavigation.menuItems.firstOrNull { it.getText().text == title }
            }
            Tooltip.NewsSavedArticles -> getTopBarWidgetTooltipView(Page.TopBarWidget.SAVED_ARTICLES)
            Tooltip.NewsTab, Tooltip.LandingPage -> {
                // A page's position in bottomMenu.pages equals its navigation item index, because
                // initMenuAndContent builds the items in that order. The range check drops -1, the
                // result when the selected page is not in the bottom menu.
                val index = bottomMenu.pages.indexOfFirst { it.id == selectedPage?.id }
                if (index in 0 until binding.bottomNavigation.size) {
                    binding.bottomNavigation.menuItems[index]
                } else {
                    null
                }
            }
            Tooltip.Notifications -> getTopBarWidgetTooltipView(Page.TopBarWidget.NOTIFICATIONS)
            Tooltip.Weather -> getTopBarWidgetTooltipView(Page.TopBarWidget.WEATHER)
            else -> null
        }

    /**
     * Anchors the tooltip to the whole toolbar container, and only when the selected page declares
     * that widget.
     */
    fun getTopBarWidgetTooltipView(widget: Page.TopBarWidget): View? =
        toolbarItemContainer.takeIf { selectedPage?.topBarWidgets?.contains(widget) == true }

    /**
     * An open drawer on either side consumes the back press first.
     */
    override fun onBackPressed() {
        if (sideMenuView.isDrawerVisible(GravityCompat.START) || sideMenuView.isDrawerVisible(GravityCompat.END)) {
            sideMenuView.closeDrawers()
            return
        }

        // The current fragment is found by the tag FrontFragmentHandler gave it. If it returns
        // true from its own onBackPressed, the activity does nothing more. A missing fragment, a
        // fragment that is not a BackPressedHandler, or a false result falls through to the
        // default back handling.
        val fragment = fragmentHandler.fragmentManager.findFragmentByTag(fragmentHandler.currentTag)
        val backPressed = (fragment as? BackPressedHandler)?.onBackPressed()
        if (!backPressed.isTrue) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before AppCenter.start so the listener is already in place when the Crashes module
        // starts.
        Crashes.setListener(AppCenterCrashesListener(this))

        AppCenter.start(
            application,
            buildConfigProvider.appCenterAppId,
            Crashes::class.java
        )

        // The false flag limits these callbacks to fragments of this manager, not nested ones.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is ThemeHolder) currentThemeHolder = f
            }

            // Clears only when the stopping fragment is still the current holder. A holder that
            // started later is not wiped when an older one stops afterwards.
            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                if (currentThemeHolder == f) currentThemeHolder = null
            }
        }, false)

        themeObservable.runAndOnChangeOnMain { theme ->
            binding.bottomNavigation.theme = theme
        }.closeOnDestroy(this)

        statusBarColorObservable.runAndOnChangeOnMain { statusBarColor ->
            binding.toolbar.background = ColorDrawable(statusBarColor)
        }.closeOnDestroy(this)

        // The currentTag saved in onSaveInstanceState is restored here so the handler knows which
        // fragment is showing after recreation.
        fragmentHandler =
            FrontFragmentHandler(componentProvider, supportFragmentManager, savedInstanceState?.getString("currentTag"))
        // Window features must be requested before any content is set, which is why this call
        // precedes super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)

        selectedPageObservable
            .runAndOnChange { }
            .closeOnDestroy(this)
        // Feeds the top-center widget. Whether it shows comes from the selected page joined with
        // the config and login state, and its label is the page name or empty.
        binding.apply {
            subscribeButtonData = FrontTopCenterWidgetData.create(
                componentProvider,
                analytics,
                remoteConfigComponent,
                selectedPageObservable.join(
                    FrontTopCenterWidgetData.shouldBeShown(remoteConfigComponent, safe),
                    TopCenterWidgetType
                ),
                selectedPageObservable.map(PageNameOrEmpty)
            )
        }

        // Hides the action bar title and home button, then wires the drawer's menu list to the
        // side menu adapter. Change animations are turned off so item updates do not cross-fade.
        binding.right.menuList.let { rv ->
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setHomeButtonEnabled(false)
                actionBar.title = null
            } ?: logger.warn { "No support action bar" }
            rv.adapter = sideMenuSegment.adapter()
            (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            rv.layoutManager = LinearLayoutManager(applicationContext)
        }

        // Bottom navigation visibility follows the library-fragment and front-page visibility
        // flags combined through ImpliesFlag. It re-evaluates when either flag changes.
        unpersistedSettings.libraryFragmentVisibilityObservable
            .join(unpersistedSettings.frontPageBottomNaviVisibilityObservable, ImpliesFlag)
            .runAndOnChangeOnMain { visible ->
                binding.bottomNavigation.visibleIf { visible }
            }.closeOnDestroy(this)

        binding.bottomNavigation.setSelectionListener(BottomNavigationView.selectionListener(
            FrontActivityBottomMenuSelectionListener(this),
            FrontActivityBottomMenuReselectListener(this)
        ))
        // Runs at once and again on each config change. Each run rebuilds the navigation items and
        // re-selects a page.
        bottomMenuObservable.runAndOnChangeOnMain { menu ->
            initMenuAndContent(menu, icons, pages, savedInstanceState)
        }.closeOnDestroy(this)

        // While a drawer is open, the last navigation item (the show-more item appended in
        // initMenuAndContent) is shown as activated. Closing the drawer also collapses every
        // expanded submenu.
        sideMenuView.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {
                setMenuItemActivated(false)
                sideMenuSegment.submenusSegment.expandedSegments.forEach { it.value = false }
            }

            override fun onDrawerOpened(drawerView: View) {
                setMenuItemActivated(true)
            }

            private fun setMenuItemActivated(activated: Boolean) {
                with(binding.bottomNavigation) {
                    menuItems[size - 1].isActivated = activated
                }
            }
        })

        // Listens until the lambda returns true. For example, after a profile change while the
        // personal feed is showing, it enqueues the tooltips and returns true, so it stops. On any
        // other page, or with no page, it returns false and keeps listening.
        safe.userProfileObservable.onChangeUntilTrueOnMain {
            selectedPage?.isFeed(FeedType.PERSONAL)?.also {
                if (it) {
                    enqueueTooltip(Tooltip.NewsSavedArticles)
                    showPersonalInterestsGoodies()
                }
            } ?: false
        }.closeOnDestroy(this)

        // Rebuilds the selected page's toolbar widget whenever location permission for the app
        // changes.
        settings.isLocationEnabledObservable.onChange {
            selectedPage?.let(::updateToolbarWidget)
        }.closeOnDestroy(this)

        // Only the first later change of the landing page setting enqueues the LandingPage
        // tooltip, because the lambda returns true at once.
        settings.selectedLandingPageObservable.onChangeUntilTrueOnMain {
            enqueueTooltip(Tooltip.LandingPage)
            true
        }.closeOnDestroy(this)

        // Posted to the UI queue rather than run inline. Binds the weather view's fields to mapped
        // values of the forecast observable.
        runInUi(0L) {
            weatherViewBinding.apply {
                temperature = weatherProvider.weatherForecast.map(TemperatureText(this@FrontActivity)).observableField()
                location = weatherProvider.weatherForecast.map(CityName).observableField()
                imageResId = weatherProvider.weatherForecast.map(SymbolDrawableId(this@FrontActivity)).primitive()
                visible = weatherProvider.weatherForecast.map(HasForecast).primitive()
            }
        }

        // Waits for the first non-null forecast, enqueues the Weather tooltip once, then stops
        // listening.
        weatherProvider.weatherForecast.onChangeUntilTrueOnMain {
            it != null && run {
                enqueueTooltip(Tooltip.Weather)
                true
            }
        }.closeOnDestroy(this)

        // Cover ads are skipped on the first launch. After that, each change in foreground state
        // or cover-ad config re-runs this block, and a null result from CoverAdIfEnabled does
        // nothing.
        if (settings.launchCount > 1) {
            unpersistedSettings.inForegroundObservable
                .join(remoteConfigComponent.map(CoverAd), CoverAdIfEnabled)
                .runAndOnChangeOnMain { config ->
                    config?.let {
                        val adProvider = adFactoryProvider.createAdProvider(0, 0)
                        val appNexusProvider = adProvider.getProvider(this, null)
                        // Prepares and loads an interstitial for the joined config, with a default
                        // ad resource string.
                        appNexusProvider?.getInterstitialView(
                            it,
                            resources.getString(R.string.appnexus_interstitial_default)
                        )
                        appNexusProvider?.load()
                        // The second load waits for the configured auto-close delay plus five
                        // seconds. For example, a 10-second delay waits 15 seconds. With no
                        // cover-ad delay configured it waits 60 seconds.
                        runInUi(remoteConfig.ads.coverAd?.autoCloseDelay?.let { delay -> delay + 5.seconds } ?: 60.seconds) {
                            adProvider.load()
                        }
                    }
                }.closeOnDestroy(this)
        }
    }

    /**
     * Called on every bottom-menu config emission, so it must tolerate an already selected page
     * and a config that no longer contains it.
     */
    private fun initMenuAndContent(
        menu: RemoteConfig.BottomMenu,
        icons: RemoteConfig.Icons,
        pages: RemoteConfig.Pages,
        savedInstanceState: Bundle?
    ) {
        // One item per bottom-menu page plus the show-more item at the end. So with four pages the
        // bar has five items, and index 4 is show-more.
        binding.bottomNavigation.menu = (
            menu.pages.map { page ->
                BottomNavigationView.Item(
                    page.name,
                    icons[page.id]?.inactive
                        ?: throw IllegalArgumentException("Can't happen, Bottom Menu filters out pages without icon"),
                    icons[page.id]?.active,
                    true
                )
            } + showMoreItemGetter()
        )
        // Keep the current page, else restore the saved one, else the one asked by the intent, else the landing page
        val page = selectedPage?.let { pages.pageById(it.id) }
            ?: savedInstanceState?.getString("OPEN_FRAGMENT_BY_URL")
                ?.takeUnless { it.isBlank() }
                ?.let { this.pages.pageById(it) }
            ?: getPageFromIntent(intent, pages)
            ?: selectedLandingPage
        // forceRefresh is true, so the page is shown even if it was already selected before the
        // config change.
        page.logd(logger) { "Initial page ${page.id}" }
        switchFragment(page, true)
    }

    /**
     * Lookup order is the id extra, then the name extra matched against config page names, then
     * the plain openFragment extra as an id. Null means the intent names no known page.
     */
    private fun getPageFromIntent(intent: Intent, pages: RemoteConfig.Pages): Page? =
        intent.openFragmentById?.let(pages::pageById)
            ?: intent.openFragmentByName?.let { name -> remoteConfig.pages.firstOrNull { it.name == name } }
            ?: intent.openFragment?.let(pages::pageById)

    override fun onDestroy() {
        // Detaches the side menu segment before the activity is torn down.
        sideMenuSegment.detach(true)
        super.onDestroy()
    }

    /**
     * After a long time in the background, the drawers close and the landing page is shown again.
     * The fragment in the main content area scrolls to the top and reloads with true.
     */
    override fun onLongBackground() {
        super.onLongBackground()
        sideMenuView.closeDrawers()
        switchFragment(selectedLandingPage, true)
        val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        (fragment as? SnapFragment)?.smoothScrollToTop()
        (fragment as? Loadable)?.load(true)
    }

    /**
     * An intent that names no known page leaves the screen as it is. forceRefresh is false, so
     * naming the current page does nothing either.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getPageFromIntent(intent, pages)?.let {
            switchFragment(it, false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Read back in onResume to detect notification onboarding that finished while this
        // activity was paused.
        unpersistedSettings.frontActivityPausedTimestamp = Timestamp.AbsoluteTime.now()
    }

    @Suppress("ComplexMethod")
    override fun onResume() {
        super.onResume()

        // Posted so the drawer redraws after the resume pass finishes.
        runInUi(0L, sideMenuView::invalidate)

        with(window) {
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }

        val notificationsOnboardingTimestamp = settings.notificationsOnboardingTimestamp
        val pausedTimestamp = unpersistedSettings.frontActivityPausedTimestamp
        // True only when onboarding happened after the last pause. For example, onboarding at
        // 12:05 and a pause at 12:00 switches to the first config page that carries the
        // notifications widget.
        if (notificationsOnboardingTimestamp != null &&
            pausedTimestamp != null &&
            notificationsOnboardingTimestamp > pausedTimestamp
        ) {
            remoteConfig.pages
                .firstOrNull { it.topBarWidgets.contains(Page.TopBarWidget.NOTIFICATIONS) }
                ?.let { switchFragment(it, false) }
        }

        // Five or more opened articles lets the rating component decide whether to show its
        // dialog.
        if (unpersistedSettings.numberOfOpenedArticles >= 5) {
            rating.conditionallyShowRatingDialog(this, settings)
        }

        // Returning to the activity refreshes the toolbar widget and sends the page view again,
        // because switchFragment does not run on resume.
        selectedPage?.let {
            updateToolbarWidget(it)
            sendPageAnalytics(it)
        }

        // The flag is cleared before the dialog check, so one magazine visit triggers at most one
        // check.
        if (unpersistedSettings.magazineWasOpened) {
            unpersistedSettings.magazineWasOpened = false
            rating.conditionallyShowRatingDialog(this, settings)
        }

        consentProvider.checkConsents(this, consentListener, true, false)
        logger.info {
            // Example: 2500 ms logs as 2.5 sec.
            val elapsedMs = unpersistedSettings.startupTimestamp.elapsedMs
            "FrontActivity shown $elapsedMs ms (${elapsedMs / 1000F} sec) after app launch"
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in initMenuAndContent under the same key. currentTag goes to the fragment
        // handler in onCreate.
        selectedPage?.id?.let { outState.putString("OPEN_FRAGMENT_BY_URL", it) }
        outState.putString("currentTag", fragmentHandler.currentTag)
        super.onSaveInstanceState(outState)
    }

    /**
     * Section views go out for feature pages except PAPERS, for web view pages, and for the
     * saved-articles and followed-tags feeds. Link pages send a "ui-action" menu event instead.
     * Other feeds and unknown pages send nothing.
     */
    fun sendPageAnalytics(page: Page) {
        val eventType = EventType.Appear
        when (page) {
            is FeaturePage -> when (page.featureType) {
                FeatureType.PAPERS -> {
                    // No section view for this feature
                }
                else -> analytics.sendSectionView(
                    this,
                    page.name,
                    eventType,
                    sectionHierarchy = listOf(page.name),
                    page = page
                )
            }
            is WebViewPage -> {
                analytics.sendSectionView(this, page.name, eventType, sectionHierarchy = listOf(page.name), page = page)
            }
            is FeedPage -> {
                when (page.feedType) {
                    FeedType.SAVED_ARTICLES, FeedType.FOLLOWED_TAGS -> {
                        analytics.sendSectionView(
                            this,
                            page.name,
                            eventType,
                            sectionHierarchy = listOf(page.name),
                            page = page
                        )
                    }
                    else -> {
                        // No section view for other feeds
                    }
                }
            }
            is Link -> {
                analytics.sendEvent("ui-action", "menu", page.name)
            }
            is Page.Unknown -> {
                // Nothing to send
            }
        }
    }

    fun showPersonalInterestsGoodies() {
        // Both tooltips are queued only for a logged-in user, or when alwaysShowTooltips is set.
        if (safe.isLoggedIn || unpersistedSettings.alwaysShowTooltips.isTrue) {
            enqueueTooltip(Tooltip.PersonalInterests)
            enqueueTooltip(Tooltip.NewsSavedArticles)
        }
    }

    /**
     * Pages that open another activity or the review UI never change selectedPage. Only
     * fragment-backed pages reach the inner function, which shows them and updates the navigation
     * state.
     */
    fun switchFragment(selectedPage: Page, forceRefresh: Boolean = false) {
        // Shows the page in the content area and updates the navigation state around it
        fun switchFragment(page: Page) {
            // The handler always gets true here, since the outer function has already decided the
            // switch should happen.
            fragmentHandler.switchFragment(page, true)
            if (this.selectedPage == page) {
                logger.debug { "Selected page ${page.id} is already selected" }
            } else {
                logger.debug { "Selected page changed to ${page.id}" }
            }
            this.selectedPage = page
            // indexOf matches the item order built in initMenuAndContent. A page outside the
            // bottom menu gives -1.
            binding.bottomNavigation.select(bottomMenu.pages.indexOf(page))
            when {
                page.isFeed(FeedType.PERSONAL) -> showPersonalInterestsGoodies()
                page.isFeed(FeedType.LATEST_NEWS) -> enqueueTooltip(Tooltip.NewsTab)
            }
            val appBarLayout = binding.appBarLayout
            // The app bar is collapsed without animation on the search feed and expanded on every
            // other page.
            appBarLayout.setExpanded(!page.isFeed(FeedType.SEARCH), false)
            // Library and podcasts pages shrink the app bar to zero height instead of hiding it.
            val appBarVisible = !page.isFeature(FeatureType.LIBRARY) && !page.isFeature(FeatureType.PODCASTS)
            appBarLayout.isActivated = appBarVisible
            appBarLayout.setLayoutParamsHeight(if (appBarVisible) ViewGroup.LayoutParams.WRAP_CONTENT else 0)
            updateToolbarWidget(page)
            // Cancels any intro tooltip still pending from an earlier visit, so leaving the
            // personal feed within the delay does not show it elsewhere.
            handler.removeCallbacks(introDelayRunnable)
            if (page.isFeed(FeedType.PERSONAL) && !settings.isPersonalInterestsDone) {
                // The value is passed to postDelayed, which takes milliseconds. A non-positive
                // value posts the tooltip without delay.
                val delay = PERSONAL_INTRO_DELAY.value
                if (delay > 0L) {
                    handler.postDelayed(introDelayRunnable, delay)
                } else {
                    handler.post(introDelayRunnable)
                }
            }
        }

        logger.debug { "switchFragment(${selectedPage.id}, forceRefresh = $forceRefresh)" }
        sideMenuView.closeDrawers()
        // Without forceRefresh, re-selecting the current page returns here, so no analytics event
        // and no fragment switch happen.
        if (!forceRefresh && this.selectedPage == selectedPage) return
        sendPageAnalytics(selectedPage)

        when (selectedPage) {
            is FeaturePage -> when (selectedPage.featureType) {
                FeatureType.RATING -> rating.launchReviewUI(this)
                FeatureType.SETTINGS -> startActivity(componentProvider.createSettingsActivityIntent(this))
                FeatureType.NOTIFICATIONS -> startActivity(componentProvider.createNotificationsActivityIntent(this))
                FeatureType.WEATHER -> startActivity(componentProvider.createWeatherActivityIntent(this, settings))
                FeatureType.AUDIO -> startActivity(
                    componentProvider.createAudioSectionActivityIntent(
                        this,
                        false
                    )
                )
                else -> switchFragment(selectedPage)
            }
            is WebViewPage -> {
                val url = selectedPage.url
                val name = selectedPage.name
                startActivity(Intent(this, GenericWebViewActivity::class.java).putGenericWebViewActivityExtras(url,
                    name))
            }
            is FeedPage -> switchFragment(selectedPage)
            is Link -> {
                // Opens the page's resolved URL in whatever app handles ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW, urlUtils.getUrl(selectedPage.url).toUri()))
            }
            is Page.Unknown -> {
                // Nothing to open
            }
        }
    }

    /**
     * The when picks only the first matching widget, in the order weather, notifications, saved
     * articles, archive, stock markets. A page listing both WEATHER and NOTIFICATIONS shows only
     * the weather view.
     */
    fun updateToolbarWidget(selectedPage: Page) {
        runInUi {
            // Clearing first also detaches the reused weather view, since a view that still has a
            // parent cannot be added to a container.
            toolbarItemContainer.removeAllViews()
            val topBarWidgets = selectedPage.topBarWidgets
            when {
                topBarWidgets.contains(Page.TopBarWidget.WEATHER) -> {
                    toolbarItemContainer.addView(weatherViewBinding.root)
                    weatherProvider.load()
                    if (unpersistedSettings.alwaysShowTooltips.isTrue) enqueueTooltip(Tooltip.Weather)
                }
                topBarWidgets.contains(Page.TopBarWidget.NOTIFICATIONS) -> {
                    val icon = ImageView(this).apply {
                        setImageResource(R.drawable.notification_icon)
                        layoutParams = ViewGroup.LayoutParams(
                            context.resources.getDimension(R.dimen.toolbar_item_width).toInt(),
                            context.resources.getDimension(R.dimen.toolbar_item_height).toInt()
                        )
                        setOnClickListener(FrontActivityNotificationsClickListener(this@FrontActivity))
                    }
                    toolbarItemContainer.addView(icon)
                    enqueueTooltip(Tooltip.Notifications)
                }
                topBarWidgets.contains(Page.TopBarWidget.SAVED_ARTICLES) -> {
                    val icon = ImageView(this).apply {
                        setImageResource(R.drawable.general_article_saved_icon)
                        layoutParams = ViewGroup.LayoutParams(
                            resources.getDimension(R.dimen.toolbar_item_width).toInt(),
                            resources.getDimension(R.dimen.toolbar_item_height).toInt()
                        )
                        setColorFilter(context.getColorCompat(R.color.white))
                        setOnClickListener(FrontActivitySavedArticlesClickListener(this@FrontActivity))
                    }
                    val weakRef =
                        WeakReference(icon)
                    toolbarItemContainer.addView(icon)
                    // The saved-articles icon is visible only while ArticleSavingEnabled allows
                    // it.
                    weakRef.get()?.visibleIf(ArticleSavingEnabled(this))
                }
                topBarWidgets.contains(Page.TopBarWidget.ARCHIVE) -> {
                    // Inflated with attachToParent set to true, so no separate addView call is
                    // needed.
                    FrontToolbarTextLinkBinding.inflate(layoutInflater, toolbarItemContainer, true).apply {
                        text = getString(R.string.generic_archive_label)
                        onClick = FrontActivityArchiveClickListener(this@FrontActivity)
                    }
                }
                topBarWidgets.contains(Page.TopBarWidget.STOCK_MARKETS) -> {
                    FrontToolbarTextLinkBinding.inflate(layoutInflater, toolbarItemContainer, true).apply {
                        text = getString(R.string.front_top_bar_widget_stock_markets)
                        onClick = FrontActivityStockMarketsClickListener(this@FrontActivity)
                    }
                }
            }
        }
    }

    /**
     * Creates fragments only for feed pages and for the weather, library, papers and podcasts
     * feature pages. Each fragment is tagged with its page id, which onBackPressed uses to find
     * the current fragment.
     */
    class FrontFragmentHandler(
        val componentProvider: ComponentProvider,
        fragmentManager: FragmentManager,
        currentTag: String?
    ) : FragmentHandler<Page>(fragmentManager, currentTag) {

        override fun createFragment(t: Page): Fragment {
            val fragment = when (t) {
                is FeedPage -> when (t.feedType) {
                    FeedType.SAVED_ARTICLES -> componentProvider.createSavedFragment(t.id)
                    FeedType.FOLLOWED_TAGS -> componentProvider.createTagsFragment()
                    FeedType.SEARCH -> componentProvider.createSearchFragment(t.id)
                    else -> componentProvider.createNewsFragment(t.id)
                }
                is FeaturePage -> when (t.featureType) {
                    FeatureType.WEATHER -> componentProvider.createWeatherFragment(t.id)
                    FeatureType.LIBRARY -> componentProvider.createLibraryFragment(
                        t.name,
                        ComponentProvider.LibraryInitialTab.FEATURED
                    )
                    FeatureType.PAPERS -> componentProvider.createPapersFragment()
                    FeatureType.PODCASTS -> componentProvider.createLibraryFragment(
                        t.name,
                        ComponentProvider.LibraryInitialTab.PODCASTS
                    )
                    else -> null
                }
                else -> null
            }
            // Reached by non-fragment page types. switchFragment routes those to activities or
            // intents before they get here.
            return fragment ?: throw IllegalStateException("Only pages represented by Fragment can be created here")
        }

        /**
         * Library pages go into their own container. Every other fragment goes into contentLayout,
         * the container onLongBackground inspects.
         */
        override fun getLayoutId(t: Page): Int =
            if (t.isFeature(FeatureType.LIBRARY)) R.id.libraryLayout else R.id.contentLayout

        override fun getTag(t: Page): String {
            logger.debug { "Fragment tag for page ${t.id}" }
            return t.id
        }
    }
}

/**
 * The three buttons answer App Center's confirmation with ALWAYS_SEND, SEND or DONT_SEND. The
 * trailing callback also answers DONT_SEND.
 */
internal val appCenterConsentDialogConfiguration =
    NativeDialogConfiguration(
        R.string.front_app_center_consent_dialog_title,
        R.string.front_app_center_consent_dialog_text,
        listOf(
            DialogButton(R.string.front_app_center_consent_dialog_send_always, true) { Crashes.notifyUserConfirmation(Crashes.ALWAYS_SEND) },
            DialogButton(R.string.front_app_center_consent_dialog_send, false) { Crashes.notifyUserConfirmation(Crashes.SEND) },
            DialogButton(R.string.front_app_center_consent_dialog_dont_send, false) { Crashes.notifyUserConfirmation(Crashes.DONT_SEND) }
        ),
        { Crashes.notifyUserConfirmation(Crashes.DONT_SEND) }
    )

internal val FAKE_PAGE_SETTINGS = fakePage(FeatureType.SETTINGS)
private val FAKE_PAGE_WEATHER = fakePage(FeatureType.WEATHER)

/**
 * Converted to a millisecond delay through value in switchFragment.
 */
private val PERSONAL_INTRO_DELAY = 1.seconds

/**
 * Shared by the activity, the nested handler and this file's top-level code.
 */
internal val logger = KotlinLogging.logger { }

/**
 * Builds a feature page with no widgets. Its id wraps the name in underscores, so SETTINGS gives
 * "_SETTINGS_". isFeature answers true for every type and isFeed always answers false.
 */
internal fun fakePage(type: FeatureType, name: String = type.name) = object : FeaturePage() {
    override val id = "_${name}_"
    override val name = name
    override val splitTestVariant: String? = null
    override val featureType = type
    override var description: String? = name
    override val topBarWidgets: List<TopBarWidget> = emptyList()
    override fun isFeature(type: FeatureType) = true
    override fun isFeed(type: FeedType) = false
}
