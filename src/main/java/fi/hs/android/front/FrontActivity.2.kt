package fi.hs.android.front

import com.microsoft.appcenter.crashes.Crashes
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.config.RemoteConfig.Page.FeaturePage
import fi.hs.android.common.api.config.RemoteConfig.Page.FeatureType
import fi.hs.android.common.api.config.RemoteConfig.Page.FeedType
import fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import mu.KotlinLogging

/**
 * Each button reports the user's choice to App Center Crashes. Dismissing the dialog without
 * choosing is reported as DONT_SEND.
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

private val FAKE_PAGE_SETTINGS = fakePage(FeatureType.SETTINGS)
private val FAKE_PAGE_WEATHER = fakePage(FeatureType.WEATHER)

private val PERSONAL_INTRO_DELAY = 1.seconds

private val logger = KotlinLogging.logger { }

/**
 * Builds a local placeholder page for a feature type. The id wraps the name in underscores, e.g.
 * SETTINGS gives "_SETTINGS_". It claims every feature type and no feed type.
 */
private fun fakePage(type: FeatureType, name: String = type.name) = object : FeaturePage() {
    override val id = "_${name}_"
    override val name = name
    override val splitTestVariant: String? = null
    override val featureType = type
    override var description: String? = name
    override val topBarWidgets: List<TopBarWidget> = emptyList()
    override fun isFeature(type: FeatureType) = true
    override fun isFeed(type: FeedType) = false
}
