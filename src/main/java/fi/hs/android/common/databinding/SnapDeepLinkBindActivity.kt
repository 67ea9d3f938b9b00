package fi.hs.android.common.databinding

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import fi.hs.android.common.api.providers.ComponentProvider
import mu.KotlinLogging
import org.koin.android.ext.android.inject

/**
 * Handles deep link intents while
 * 1. launching app (on first launch) with LaunchActivity *with a full stack* for correct back navigation and
 * 2. returning to the front activity on back when launched from a deep link.
 */
abstract class SnapDeepLinkBindActivity<B : ViewDataBinding> : SnapBindActivity<B>() {

  open val launchIntent: Boolean
    get() = false

  /**
   * When the activity was opened from a deep link and is the task root, the front activity is started
   * after going back; in other cases back navigation keeps the default behaviour.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    // super runs first, and the front activity is only started when this deep-linked activity was
    // the task root.
    if (isTaskRoot && launchedFromDeepLink) {
      startActivity(componentProvider.createFrontActivityIntent(this))
    }
  }

  private var launchedFromDeepLink = false

  private fun handleIntentAction(intent: Intent) {
    // Other actions return early, leaving the intent and the deep link flag unchanged.
    val parsed = when (intent.action) {
      ACTION_VIEW -> {
        // Set before parsing, so the flag stays true even if no target intent is produced.
        launchedFromDeepLink = true
        getDeepLinkIntent(this, intent) ?: return
      }
      else -> return
    }

    // Either start the target as a new activity, or replace this activity's intent so later reads
    // see the parsed target.
    if (launchIntent) {
      startActivity(parsed)
    } else {
      setIntent(parsed)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    handleIntentAction(intent)
  }

  private val componentProvider: ComponentProvider by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // On first launch this activity always finishes. Without a parsed deep link, nothing else is
    // started.
    if (settings.launchCount == 0) {
      // Make sure we handle the deep link intent only by launching a full stack from our default launch route.
      logger.info { "App launch path [action=${intent.action}] targeting [${intent.data}]" }
      getDeepLinkIntent(this, intent)?.also {
        startActivity(componentProvider.createLaunchActivityIntentWithDeepLink(this, it))
      }
      finish()
    } else {
      handleIntentAction(intent)
    }
  }

  abstract fun getDeepLinkIntent(context: Context, intent: Intent): Intent?
}

private val logger = KotlinLogging.logger {}
