package fi.fenravo.snap.launch

import com.fenravo.android.time.seconds
import mu.KotlinLogging

/**
 * Time to wait for Facebook deep link handling before proceeding without it.
 */
val TIMEOUT_FACEBOOK_APP_LINK = 5.seconds

/**
 * Logger for this file; KotlinLogging derives its name from the enclosing declaration.
 */
private val logger = KotlinLogging.logger {}

/**
 * The app's launcher activity.
 */
class LaunchActivity : AbstractLaunchActivity()
