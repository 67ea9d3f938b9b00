/*
 * Shows one-off tooltip dialogs and remembers per tooltip whether it was seen, in a boolean
 * preference. showTooltip runs the gating checks, builds the dialog, records it in openTooltips
 * and aligns it to a view on the UI thread. The dismiss listener drops the entry and stores the
 * seen flag. pauseDialogs cancels every open dialog and reports which were open.
 */
package fi.hs.android.tooltip

import android.app.Activity
import android.content.Context
import android.view.View

import com.fenravo.android.runInUi
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.isFalse

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.config.isArticleSavingEnabled
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.api.providers.TooltipProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

import info.ljungqvist.yaol.MutableObservable

import mu.KotlinLogging

/**
 * Preference keys for the seen flags; renaming a key leaves its stored value unread, so that
 * tooltip shows again.
 */
private val tooltipPreferenceName =
    mapOf(
        Tooltip.ArticleSavedArticles to "articleSavedArticlesTooltipShown",
        Tooltip.LandingPage to "landingPageTooltipShown",
        Tooltip.NewsSavedArticles to "savedArticlesTooltipShown",
        Tooltip.NewsTab to "newsTabTooltipShown",
        Tooltip.Notifications to "notificationstooltipshown",
        Tooltip.PersonalInterests to "personalInterestsTooltipShown",
        Tooltip.Weather to "weathersTooltipShown",
    )

private val logger = KotlinLogging.logger {}

fun tooltipProvider(
    context: Context,
    unpersistedSettings: UnpersistedSettings,
    settings: Settings,
): TooltipProvider = object : TooltipProvider {

    // Flags live in the preferences file named after the package plus "_preferences".
    private val preferences = context.createObservablePreferenceFactory("${context.packageName}_preferences")
    private val openTooltips = mutableMapOf<Tooltip, TooltipDialog>()

    // Returns null for a tooltip that has no key in tooltipPreferenceName.
    private fun hasBeenShown(tooltip: Tooltip): MutableObservable<Boolean>? {
        return tooltipPreferenceName[tooltip]?.let(preferences::booleanPreference)
    }

    override fun pauseDialogs(): Set<Tooltip> {
        // Keys are copied before clearing so the caller gets the set of tooltips that were open.
        val shownTooltips = openTooltips.keys.toSet()
        openTooltips.values.forEach(TooltipDialog::cancel)
        openTooltips.clear()
        return shownTooltips
    }

    override fun showTooltip(activity: Activity?, tooltip: Tooltip, alignWithView: View): Boolean {
        // Refuses a tooltip already open, or one whose stored flag is true unless
        // alwaysShowTooltips is set; e.g. flag true and setting false returns false.
        if (
            activity == null || activity.isFinishingOrDestroyed() ||
            openTooltips.containsKey(tooltip) ||
            !(unpersistedSettings.alwaysShowTooltips || hasBeenShown(tooltip)?.value.isFalse())
        ) {
            return false
        }

        // Some tooltips also depend on app state: PersonalInterests waits for the interests setup,
        // both saved-articles tooltips need article saving enabled.
        val canShowTooltip = when (tooltip) {
            Tooltip.PersonalInterests -> settings.isPersonalInterestsDone
            Tooltip.ArticleSavedArticles, Tooltip.NewsSavedArticles -> context.isArticleSavingEnabled()
            else -> true
        }

        logger.debug { "canShowTooltip ${tooltip.name}: $canShowTooltip" }

        if (!canShowTooltip) {
            return false
        }

        logger.debug { "showTooltip ${tooltip.name}" }

        // The when covers every Tooltip value; the two saved-articles dialogs pass null for the
        // title.
        val creatorFn: () -> TooltipDialog = {
            when (tooltip) {
                Tooltip.LandingPage -> TooltipDialog(activity, tooltip, R.string.tooltip_landing_page_title, R.string.tooltip_landing_page_text)
                Tooltip.Weather -> TooltipDialog(activity, tooltip, R.string.tooltip_weather_title, R.string.tooltip_weather_text)
                Tooltip.PersonalInterests -> TooltipDialog(activity, tooltip, R.string.tooltip_personal_interests_title, R.string.tooltip_personal_interests_text)
                Tooltip.Notifications -> TooltipDialog(activity, tooltip, R.string.tooltip_notification_title, R.string.tooltip_notification_text)
                Tooltip.NewsTab -> TooltipDialog(activity, tooltip, R.string.tooltip_news_tab_title, R.string.tooltip_news_tab_text)
                Tooltip.ArticleSavedArticles -> TooltipDialog(activity, tooltip, null, R.string.tooltip_article_saved_articles_text)
                Tooltip.NewsSavedArticles -> TooltipDialog(activity, tooltip, null, R.string.tooltip_news_saved_articles_text)
            }
        }

        val dialog = creatorFn()
        // Registered before the delayed attach, so a repeat call for the same tooltip is refused
        // at the open check.
        openTooltips[tooltip] = dialog
        dialog.setOnDismissListener {
            logger.debug { "Dismissed ${tooltip.name} (cancelled=${dialog.isCancelled})" }
            openTooltips.remove(tooltip)
            // A cancelled dialog stores false, so the tooltip can appear again; any other
            // dismissal stores true.
            hasBeenShown(tooltip)?.value = !dialog.isCancelled
        }
        // Attach the dialog to the target view only while its activity is still alive
        runInUi(0) {
            val dialogActivity = dialog.activityRef.get()
            // The targetView check keeps an already aligned dialog from being re-attached and
            // restarting its layout timer.
            if (dialogActivity != null && !dialogActivity.isFinishingOrDestroyed() && dialog.targetView == null) {
                dialog.targetView = alignWithView
                dialog.startLayoutTimer()
            }
        }
        // True means the dialog was created and queued; attaching happens later and may be
        // skipped.
        return true
    }

}
