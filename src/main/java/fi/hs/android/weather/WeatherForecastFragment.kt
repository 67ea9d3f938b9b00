/*
 * Shows the weather page: current conditions for the selected or located city, with one text row
 * per coming forecast day. onAttach joins two pairs of database observables that are both keyed by
 * coordinatesObservable, so they follow the same city. The loading flags drive the swipe-refresh
 * spinner, and the today and forecast data drive updateForecast. These subscriptions live from
 * onAttach to onDetach, longer than the view, so every view update first checks that binding has
 * been set by onCreateView. Pull-to-refresh reloads both queries, and tapping the city opens a
 * picker listing the known weather cities.
 */
package fi.hs.android.weather

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.argumentStringOpt
import com.fenravo.android.extensions.visibleIf
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.location.LocationProvider
import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.setup
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.database.Database
import fi.hs.android.database.boa.WeatherForecast
import fi.hs.android.database.boa.WeatherForecastsAndLocation
import fi.hs.android.weather.databinding.WeatherFragmentBinding
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger {}

class WeatherForecastFragment : Fragment() {

    val analytics: Analytics by inject()
    val db: Database by inject()
    /**
     * Evaluated on first use, so it needs the fragment to be attached to a SnapActivity at that
     * moment; with no activity or another activity type, the cast fails.
     */
    internal val locationPermission by lazy { permissionProvider.createLocationPermission(this.activity as SnapActivity) }
    private val locationProvider: LocationProvider by inject()
    var pageId: String? by argumentStringOpt()
    private val permissionProvider: PermissionProvider by inject()
    // Remote configuration component
    private val remoteConfigComponent: Observable<RemoteConfig> by inject()
    val settings: Settings by inject()
    val weatherProvider: WeatherProvider by inject()
    private val remoteConfig: RemoteConfig by remoteConfigComponent
    /**
     * Set on first use. A page id that matches no page throws
     * IllegalArgumentException. With no id, the first weather feature page is used, and first()
     * throws if there is none.
     */
    val page: RemoteConfig.Page by lazy { pageId
        ?.let { remoteConfig.pages.pageById(it) ?: throw IllegalArgumentException("page id must point to a page") }
        ?: remoteConfig.pages.featurePages(RemoteConfig.Page.FeatureType.WEATHER).first() }
    var binding: WeatherFragmentBinding? = null
    private var dataSubscription: Subscription? = null
    private var loadSubscription: Subscription? = null
    private var weatherCityNameSubscription: Subscription? = null
    var currentDialog: AlertDialog? = null

    var analyticsStartTimeStamp: Timestamp.RelativeTime? = null
    var analyticsCurrentCity: String? = null

    /**
     * Shared key for the today and forecast queries and for their loading flags, so all four
     * switch together when the selected city changes.
     */
    val coordinatesObservable: Observable<NamedLocation> by lazy {
        weatherProvider.cityCoordinatesObservable
    }
    /**
     * Lazy so one query object is built and then reused both by the onAttach subscription and by
     * the pull-to-refresh reload.
     */
    private val weatherForecast by lazy {

        db.getWeatherForecast(coordinatesObservable)
    }
    private val weatherToday by lazy {

        db.getWeatherToday(coordinatesObservable)
    }
    /**
     * RGB fractions in the range 0..1 (index 0 red, 1 green, 2 blue), blended by getTopColor and
     * getBottomColor.
     */
    var dayBottomColorArray: FloatArray = floatArrayOf(0.104f, 0.505f, 0.799f)
    var nightBottomColorArray: FloatArray = floatArrayOf(0.099f, 0.241f, 0.338f)
    var dayTopColorArray: FloatArray = floatArrayOf(0.874f, 0.945f, 0.985f)
    var nightTopColorArray: FloatArray = floatArrayOf(0.015f, 0.058f, 0.087f)

    /**
     * Linear blend per channel, truncated by toInt: factor 1 gives (0.874, 0.945, 0.985) × 255 =
     * rgb(222, 240, 251), and factor 0.5 gives red (0.874 + 0.015) / 2 × 255 = 113. The factor
     * should stay within 0..1 so that each channel stays within 0..255.
     */
    fun getTopColor(factor: Float): Int {
        val t: Float = factor // 0 == night, 1 == day
        return Color.rgb(
            ((t * dayTopColorArray[0] + (1 - t) * nightTopColorArray[0]) * 255).toInt(),
            ((t * dayTopColorArray[1] + (1 - t) * nightTopColorArray[1]) * 255).toInt(),
            ((t * dayTopColorArray[2] + (1 - t) * nightTopColorArray[2]) * 255).toInt()
        )
    }

    /**
     * Same blend as getTopColor on the bottom arrays: factor 1 gives 0.104 × 255 = 26, 0.505 × 255
     * = 128 and 0.799 × 255 = 203, so rgb(26, 128, 203).
     */
    fun getBottomColor(factor: Float): Int {
        val t: Float = factor // 0 == night, 1 == day

        return Color.rgb(
            ((t * dayBottomColorArray[0] + (1 - t) * nightBottomColorArray[0]) * 255).toInt(),
            ((t * dayBottomColorArray[1] + (1 - t) * nightBottomColorArray[1]) * 255).toInt(),
            ((t * dayBottomColorArray[2] + (1 - t) * nightBottomColorArray[2]) * 255).toInt()
        )
    }

    private val onSelectCityClick = View.OnClickListener {
        onSelectCity(it)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Joins the latest value of each flag into a pair (today loading, forecast loading) for
        // updateLoading.
        val loadingObservables = db.isWeatherTodayLoading(coordinatesObservable)
            .join(db.isWeatherForecastLoading(coordinatesObservable), toPair())

        // Stored so that onDetach can close it. Because onAttach opens a new subscription on each
        // attach, updateLoading must cope with a null binding.
        loadSubscription = loadingObservables.runAndOnChangeOnMain {
            updateLoading(it)
        }

        // Pair of (today, forecast); either side may be null, and updateForecast handles each side
        // separately.
        dataSubscription = weatherToday.observable()
            .join(weatherForecast.observable(), toPair())
            .runAndOnChangeOnMain {
                updateForecast(it)
            }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WeatherFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        with(binding.weatherSwipeRefresh) {
            // The refresh action scrolls back to the top and reloads both queries; the loading
            // observables joined in onAttach then turn the spinner on and off.
            setup {
                // Uses the fragment's nullable field through the qualified this, because inside
                // with the receiver is the swipe layout.
                this@WeatherForecastFragment.binding?.scrollView?.smoothScrollTo(0, 0)
                weatherToday.reload(true)
                weatherForecast.reload(true)
            }
        }

        binding.cityLayout.setOnClickListener(onSelectCityClick)
        // Always uses factor 1, so the background runs from rgb(222, 240, 251) at the top to
        // rgb(26, 128, 203) at the bottom.
        val bg = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                getTopColor(1.0f),
                getBottomColor(1.0f),
            )
        )

        bg.shape = GradientDrawable.RECTANGLE
        bg.gradientRadius = 270.0f

        binding.colorbg.background = bg

        return binding.root
    }

    /**
     * Closes what onAttach opened; onAttach makes new subscriptions every time, so without this
     * the earlier ones would keep updating this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        FenravoUtils.close(weatherCityNameSubscription, dataSubscription, loadSubscription)
    }

    /**
     * Adds a plus sign only above zero; zero gets no sign, negatives keep the minus from their own
     * text, and the degree sign always follows.
     */
    fun getFormattedTemperature(wd: WeatherForecast) =
        wd.temperature.let { temperature ->
            buildString {
                if (temperature > 0) {
                    append("+")
                }
                append(temperature)
                append("\u00b0")
            }
        }

    override fun onStart() {
        super.onStart()
        // Set only between onStart and onStop; it uses elapsed realtime, which keeps counting
        // while the device sleeps.
        analyticsStartTimeStamp = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
    }

    override fun onStop() {
        super.onStop()
        analyticsStartTimeStamp = null
    }

    /**
     * Read when the picker opens; before the cities have loaded its value may be null, which
     * leaves only the current-location entry.
     */
    private val weatherCities by lazy { db.getWeatherCities().observable() }

    /**
     * The spinner shows while either today or the forecast loads.
     */
    private fun updateLoading(loading: Pair<Boolean, Boolean>) {
        binding?.weatherSwipeRefresh?.isRefreshing = loading.first || loading.second
    }

    /**
     * The first of today's forecasts fills the head of the page; each forecast of the coming days
     * gets a row below it.
     */
    private fun updateForecast(data: Pair<WeatherForecastsAndLocation?, WeatherForecastsAndLocation?>) {
        // Updates that arrive before onCreateView has set the binding are skipped.
        val binding = binding ?: return
        val (today, forecast) = data
        // Null when today's data is missing or its list is empty; then the temperature and
        // description are cleared and the symbol is hidden.
        val now = today?.forecasts?.firstOrNull()
        updateCity(today?.location?.name)
        binding.temperature.text = now?.let(::getFormattedTemperature)
        // The symbol code, such as "31" or "yo31", picks a string resource; a code not in the map
        // leaves the description empty.
        binding.description.text = now?.weatherSymbol?.let { WEATHER_DESC_MAP[it] }?.let(::getString)
        binding.symbol.visibleIf { now != null }
        now?.weatherSymbol?.let { binding.symbol.setImageResource(weatherProvider.symbolDrawableResId(it)) }
        // Clears the old rows first so that repeated updates replace the list instead of appending
        // to it.
        binding.forecastList.removeAllViews()
        forecast?.forecasts.orEmpty().forEach { item ->
            binding.forecastList.addView(TextView(binding.root.context).apply {
                text = "${item.weekday} ${getFormattedTemperature(item)}"
            })
        }
    }

    /**
     * Lists "current location" first and then the weather cities; CitySelectClickListener acts on
     * the pick.
     */
    private fun onSelectCity(view: View) {
        // Without an attached activity no dialog can be built, so the tap is ignored.
        val activity = activity ?: return
        // The current-location entry takes index 0, so the city at position i in weatherCities
        // appears at index i + 1; the listener receives this same array to map the picked index
        // back.
        val cityNames = arrayOf(getString(R.string.weather_current_location)) +
            weatherCities.value.orEmpty().map { it.name }
        // Keeps a reference to the dialog being shown.
        currentDialog = AlertDialog.Builder(activity)
            .setItems(cityNames, CitySelectClickListener(this, activity, cityNames))
            .create()
            .also { it.show() }
    }

    fun showDialogConfirmTerms(): (AlertDialog.Builder) -> AlertDialog.Builder = ConfirmTermsDialogBuilder(this)

    /**
     * Hides the label when there is no city name, instead of showing empty text.
     */
    fun updateCity(city: String?) {
        binding?.city?.text = city
        binding?.city?.visibleIf {
            city != null
        }
    }

    companion object
}

/**
 * Pairs the latest values of two observables for a join.
 */
private fun <A, B> toPair(): (A, B) -> Pair<A, B> = { a, b -> a to b }
