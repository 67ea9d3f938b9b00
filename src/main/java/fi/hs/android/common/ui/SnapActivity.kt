/*
 * Base activity that inflates a layout with an optional toolbar, holds back tooltips while paused
 * and shows them on resume, and passes activity and permission results on to listener lists. In
 * onCreate it builds the layout through onCreateLayout, then ties two observers to the activity's
 * lifetime with closeOnDestroy: one recreates the activity when the night mode setting changes,
 * the other colors the status bar from the theme. onPause and onResume flip isPaused, and
 * enqueueTooltip reads that flag to choose between showing a tooltip now or queueing it. The two
 * extension functions find the enclosing SnapActivity from a view or context.
 */
package fi.hs.android.common.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorAttrWrapper
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.findParent
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.viewOpt
import com.fenravo.android.extensions.withTheme
import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.R
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.api.providers.TooltipProvider
import fi.hs.android.common.api.settings.Settings
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.events.AppEvent
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.lazyMutableWrapper
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.onChangeOnMain
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * This activity has:
 * 1. an optional toolbar.
 * 2. [fi.hs.android.common.api.providers.TooltipProvider] to handle tooltips
 * 3. a way to handle when the user has ended up in the middle of the long-term background, with
 * the possibility that his context needs to be restored: `onLongBackground()`
 *
 * @param layoutResource A layout XML resource. The layout must include an `androidx.appcompat.widget.Toolbar`,
 * if your activity should have a Toolbar.
 */
abstract class SnapActivity(
    @LayoutRes val layoutResource: Int
) : AppCompatActivity() {

    /**
     * The label falls back to the intent's "share" query parameter and then to an empty string;
     * with no intent data the action text reads "open: null" because Kotlin string templates print
     * null as text.
     */
    fun sendLinkEvent(intent: Intent, type: String, label: String? = null) {
        analytics.sendEvent(
            "link",
            "open: ${intent.data?.host}",
            label ?: intent.data?.getQueryParameter("share") ?: "",
            type
        )
    }

    private val analytics by inject<Analytics>()
    val settings by inject<Settings>()

    val tooltipProvider by inject<TooltipProvider>()

    @Suppress("LeakingThis")
    open val toolbar: Toolbar? by viewOpt<Toolbar>(R.id.toolbar)

    /**
     * Every listener is called for every permission result and none is removed; the list is
     * read-only, so adding a listener replaces the whole list.
     */
    var onRequestPermissionListeners = listOf<((Int, Array<String>, IntArray) -> Unit)>()

    /**
     * Lazy, so the PermissionProvider is fetched and the permission created only on first access.
     */
    val locationPermission by lazy { get<PermissionProvider>().createLocationPermission(this) }

    /**
     * Being a set, a tooltip equal to one already queued is held only once.
     */
    private var tooltipsToShowOnResume: MutableSet<Tooltip> = mutableSetOf()
    /**
     * Starts true, so tooltips enqueued before the first onResume wait in the queue.
     */
    var isPaused = true

    /**
     * Activity.referrer is available from API 22; older devices get null.
     */
    val supportReferrer: Uri? get() = if (Build.VERSION.SDK_INT >= 22) referrer else null

    /**
     * When the activity is resumed and the target view is null, the tooltip is neither shown nor
     * queued.
     */
    fun enqueueTooltip(tooltip: Tooltip) {
        if (isPaused) {
            tooltipsToShowOnResume += tooltip
        } else {
            getTooltipTargetView(tooltip)?.let {
                tooltipProvider.showTooltip(this, tooltip, it)
            }
        }
    }

    /**
     * The default null means that, in onResume, queued tooltips stay in the queue, because the
     * null comparison `null != false` keeps them.
     */
    open fun getTooltipTargetView(tooltip: Tooltip): View? {
        return null
    }

    /**
     * One-shot result listeners, added with `+=` by views that start activities for a result. A
     * listener returns true once it has handled a result and is then removed.
     */
    var onActivityResultListeners = listOf<((Int, Int, Intent?) -> Boolean)>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each listener runs once per result; those returning true are dropped. For example, with
        // listeners [a→true, b→false], only b remains.
        onActivityResultListeners = onActivityResultListeners.filter { !it(requestCode, resultCode, data) }
    }

    /**
     * Lazy and seeded from resources.configuration; writes through `configuration` below update
     * this observable and notify its observers.
     */
    private val internalConfigurationObservable: MutableObservable<Configuration> by lazy {
        mutableObservable(resources.configuration)
    }
    var configuration: Configuration by lazyMutableWrapper { internalConfigurationObservable }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configuration = newConfig
    }

    /**
     * A null theme makes the status bar color resolve against the activity itself rather than a
     * themed wrapper.
     */
    open val themeObservable: Observable<Int?> = ImmutableObservable(null)

    // Set the status bar color based on the theme of the activity:
    //  - can be overriden by activity specific config
    open val statusBarColorAttrOrRes: ColorAttrOrRes = ColorAttrWrapper(R.attr.snap_color_header_bg)
    /**
     * Lazy, so the overridden themeObservable and statusBarColorAttrOrRes of a subclass are read
     * at first use in onCreate, not during construction.
     */
    protected val statusBarColorObservable by lazy {
        themeObservable.map { theme ->
            val context: Context = if (theme == null) this else withTheme(theme)
            statusBarColorAttrOrRes.get(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateLayout()

        // Listen for night mode changes and recreate the activity when it occurs
        val thisRef = WeakReference(this)
        closeOnDestroy(
            settings.nightModeObservable.onChangeOnMain {
                thisRef.get()?.takeUnless { activity -> activity.isFinishingOrDestroyed() }?.recreate()
            },
            this
        )

        // Checks the night bits of the current uiMode; the navigation bar is darkened only on API
        // 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ) {
            window.navigationBarColor = colorFromAttr(R.attr.snap_color_brand_black)
        }

        closeOnDestroy(
            statusBarColorObservable.runAndOnChangeOnMain(false) { color ->
                window.statusBarColor = color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val r = Color.red(color)
                    val g = Color.green(color)
                    val b = Color.blue(color)
                    // perceived brightness of the color
                    val brightness = (r * 0.299 + g * 0.587 + b * 0.114) / 255
                    if (brightness >= 0.5) {
                        // set status icons to dark if color is light
                        window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        // Masks out only the light-status-bar bit, so any other systemUiVisibility
                        // flags are kept.
                        window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                }
            },
            this
        )
    }

    @CallSuper
    open fun onCreateLayout() {
        // A layoutResource of View.NO_ID is rejected here.
        if (View.NO_ID == layoutResource) throw RuntimeException("layout should not be inflated for ${this.javaClass.simpleName}")

        setContentView(layoutResource)
        // The toolbar is looked up in the inflated content, so these calls must follow
        // setContentView; when there is no Toolbar with that id, all three do nothing.
        toolbar?.let { setSupportActionBar(it) }
        toolbar?.setLogo(null)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only an activity started with the boolean extra "root" set to true sends the app Close
        // event when it is destroyed.
        if (intent.getBooleanExtra("root", false))
            Engine.send(AppEvent(AppEvent.AppEventType.Close), false)
    }

    /**
     * The default only logs; subclasses override it to restore their context.
     */
    open fun onLongBackground() {
        logger.debug { "onLongBackground $this" }
    }

    override fun onPause() {
        isPaused = true
        // Dialogs that the provider pauses are added to the queue, so onResume tries to show them
        // again.
        tooltipsToShowOnResume += tooltipProvider.pauseDialogs()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionListeners.forEach { it.invoke(requestCode, permissions, grantResults) }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // A tooltip is dropped only when its target view exists and showTooltip returns true; if
        // the view is null or showing fails, it stays queued.
        tooltipsToShowOnResume = tooltipsToShowOnResume.filter { tooltip ->
            getTooltipTargetView(tooltip)?.let {
                !tooltipProvider.showTooltip(this, tooltip, it)
            } != false
        }.toMutableSet()
    }

    /**
     * Sets up the toolbar as a back button.
     *
     * @param stringRes A string resource shown in the middle of the toolbar
     */
    fun useToolbarAsBack(@StringRes stringRes: Int) = useToolbarAsBack(resources.getString(stringRes))

    /**
     * The custom view is inflated without a parent; only its width and height are reused,
     * centered, and the title goes into the TextView with id toolbarTitle if the layout has one.
     * This also replaces the navigation click listener.
     */
    fun useToolbarAsBackWithCustomView(title: String?, customLayout: Int, customLayoutParams: ViewGroup.LayoutParams) {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            val customView = layoutInflater.inflate(customLayout, null)
            setCustomView(customView, ActionBar.LayoutParams(customLayoutParams.width, customLayoutParams.height, Gravity.CENTER))
            customView?.findViewById<TextView>(R.id.toolbarTitle)?.text = title
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@SnapActivity, R.drawable.back_icon))
            toolbar?.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Sets up the toolbar as a back button.
     *
     * @param title A title shown in the middle of the toolbar
     */
    fun useToolbarAsBack(title: String?) = useToolbarAsBackWithCustomView(
        title,
        R.layout.toolbar_title,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    )
}

fun View.getSnapActivity() = context.getSnapActivity()

/**
 * The `as?` cast yields null when findParent returns nothing or returns a context that is not a
 * SnapActivity.
 */
fun Context.getSnapActivity() = findParent { it is SnapActivity } as? SnapActivity
