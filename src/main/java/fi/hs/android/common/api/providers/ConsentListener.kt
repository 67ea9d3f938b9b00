package fi.hs.android.common.api.providers

import android.app.Activity
import android.view.View

/**
 * Follows the consent UI shown by a [ConsentProvider].
 */
interface ConsentListener {

    fun onConsentUIReady(activity: Activity, isFallback: Boolean, ui: View?)

    fun onConsentUIFinished(ui: View?)

    fun onError()
}
