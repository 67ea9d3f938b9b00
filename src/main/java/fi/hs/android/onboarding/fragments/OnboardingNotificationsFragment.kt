/*
 * Runs the onboarding step that hosts the notification settings child and applies the user's
 * choices to the real notification manager. onAttachFragment keeps a reference to the child
 * OnboardingNotificationSettingsFragment, whose local manager holds the checked tags. The accept
 * button copies those tags into the injected NotificationsManager and closes the notifications
 * card if any tag is on. The other button just completes the step. A section view is sent to
 * analytics on attach.
 */
package fi.hs.android.onboarding.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.common.ui.addScrollPossibleIndicators
import fi.hs.android.onboarding.OnboardingFragment
import fi.hs.android.onboarding.databinding.OnboardingNotificationsBinding
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.inject

class OnboardingNotificationsFragment :
    OnboardingFragment<OnboardingNotificationsBinding>(OnboardingNotificationsStep, OnboardingNotificationsBinding::inflate) {

    var fragment: OnboardingNotificationSettingsFragment? = null
        private set

    val analytics: Analytics by inject()

    private val notificationsCardProvider: CardProvider.Notifications by inject()

    private val notificationsManager: NotificationsManager by inject()

    private val onboardingCardUtils: OnboardingCardUtils by inject()

    private val remoteConfigComponent: Observable<*> by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            analytics.sendSectionView(it, "Ilmoitukset-fue", EventType.Appear)
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        (childFragment as? OnboardingNotificationSettingsFragment)?.let {
            fragment = it
        }
    }

    override fun onBindingCreated(binding: OnboardingNotificationsBinding, savedInstanceState: Bundle?) {
        // Set scrollable indicators on top and bottom of scroll view
        binding.scrollView.addScrollPossibleIndicators(binding.topShadow, binding.bottomShadow)

        with(binding) {
            complete = View.OnClickListener { complete() }
            accept = View.OnClickListener { enableCheckedPushTagsAndCompleteOnboarding() }
        }
    }

    /**
     * Turns on the push tags checked in the embedded notification settings, then completes the
     * step. With at least one tag on, the notifications card is no longer needed.
     */
    private fun enableCheckedPushTagsAndCompleteOnboarding() {
        fragment?.notificationsManager?.let { childNotificationsManager ->
            val tags = (childNotificationsManager.allTags.map { it.tag } + childNotificationsManager.onboardingTags).filter(childNotificationsManager::isEnabled).toSet()
            // The update runs even with an empty set, so unchecking everything is passed on too.
            notificationsManager.update(tags)
            if (tags.isNotEmpty()) {
                context?.let { onboardingCardUtils.closeCard(it, notificationsCardProvider.create()) }
            }
        }
        complete()
    }
}
