/*
 * Lets the user switch individual notification tags on and off, with one row per tag from the
 * subclass's notificationsManager. Each row holds a mutable observable that starts from the
 * manager's current state, and tapping the row flips it and fades the row's icon. All rows are
 * joined into one observable set of enabled tags, which is written back to the manager on every
 * change; a non-empty set also closes the notifications onboarding card. onResume refreshes
 * whether the system allows notifications at all.
 */
package fi.hs.android.notificationsettings

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fenravo.android.BindingFragment
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.notificationsettings.databinding.NotificationItemBinding
import fi.hs.android.notificationsettings.databinding.NotificationSettingsLayoutBinding
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.primitive
import org.koin.android.ext.android.inject

abstract class AbstractNotificationSettingsFragment :
        BindingFragment<NotificationSettingsLayoutBinding>(NotificationSettingsLayoutBinding::inflate) {

    private val settings: Settings by inject()
    private val onboardingCardUtils: OnboardingCardUtils by inject()
    private val notificationsCardProvider: CardProvider.Notifications by inject()

    // The possible notification items to show to the user
    private val items: List<NotificationItem> by lazy {
        // Lazy, so the abstract notificationsManager is read only after construction; the items
        // are built once, so a later binding reuses the same observables instead of re-reading
        // isEnabled.
        notificationsManager.allTags.map {
            NotificationItem(
                    getString(it.titleResId), getString(it.descriptionResId), it.tag,
                    mutableObservable(notificationsManager.isEnabled(it.tag)),
                    it.iconResId
            )
        }
    }
    /**
     * Stays false until onResume reads the system setting, and is bound into the layout through
     * the primitive view.
     */
    private val notificationsEnabled: MutableObservable<Boolean> = mutableObservable(false)
    private val notificationsHelper = NotificationsHelper

    abstract val notificationsManager: NotificationsManager
    private val subscriptionsToClose = mutableListOf<Subscription>()

    override fun onBindingCreated(binding: NotificationSettingsLayoutBinding, savedInstanceState: Bundle?) {
        binding.disabledLayout.setOnClickListener {
            notificationsHelper.handleNotificationPermissions(settings, onboardingCardUtils, notificationsCardProvider, activity)
        }
        binding.notificationsEnabled = notificationsEnabled.primitive()
        val inflater = layoutInflater
        val itemContainer = binding.itemContainer
        if (inflater != null && itemContainer != null) {
            items.forEach { item ->
                val itemBinding = NotificationItemBinding.inflate(inflater, itemContainer, true)
                itemBinding.enabledIcon.setImageDrawable(context?.let {
                    ContextCompat.getDrawable(it,
                            item.iconResId
                    )
                })
                // Sets the starting visibility without animation; only later changes run the fade
                // animations registered below.
                itemBinding.enabledIcon.visibility = if (item.isChecked.value) View.VISIBLE else View.INVISIBLE
                itemBinding.item = item
                itemBinding.itemContainer.setOnClickListener {
                    // Only the first toggle records the onboarding timestamp; later toggles leave
                    // it unchanged.
                    if (settings.notificationsOnboardingTimestamp == null) {
                        settings.notificationsOnboardingTimestamp = Timestamp.AbsoluteTime.now()
                    }
                    item.isChecked.value = !item.isChecked.value
                }

                // Observe changes in the item:
                item.subscription = item.isChecked.onChange { isChecked ->
                    val animResource = if (isChecked) R.anim.notification_settings_fade_in else R.anim.notification_settings_fade_out
                    val anim = AnimationUtils.loadAnimation(context, animResource)
                    itemBinding.enabledIcon.startAnimation(anim)
                }
            }
            binding.container.requestLayout()
        }

        // A single observable that tracks the set of enabled notification types.
        val notificationItems = items.map { item -> item.isChecked.map { if (it) item.tag else null } }
                .join { it.filterNotNull().toSet() }
        // For example, with tags a and b where only a is checked, the set is {a}. Unchecking a
        // emits an empty set, which is still passed to update but does not close the card.
        subscriptionsToClose += notificationItems.onChange { enabledTags ->
            notificationsManager.update(enabledTags)
            if (enabledTags.isNotEmpty()) {
                // We have enabled at least one item, we don't need to show the notifications card
                context?.let {
                    onboardingCardUtils.closeCard(it, notificationsCardProvider.create())
                }
            }
        }
    }

    override fun onBindingDestroyed() {
        // Item subscriptions are closed but not removed, because items outlive the binding; the
        // next binding replaces each item's subscription.
        items.mapNotNull { it.subscription }.forEach { it.close() }
        subscriptionsToClose.forEach { it.close() }
        subscriptionsToClose.clear()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a change made in the system settings while the fragment was
        // away shows up when the user returns.
        notificationsEnabled.value = context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }.isTrue()
    }
}
