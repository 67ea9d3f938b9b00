/*
 * A base activity that looks up its root layout and progress bar, then lets the subclass start the
 * consent flow with the provider and a shared listener. When the provider reports the UI is ready,
 * the listener adds its view full size and hides the spinner. It removes the view and finishes
 * when the flow ends, and finishes on error.
 */
package fi.hs.android.consent

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.gone
import fi.hs.android.common.api.providers.ConsentListener
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.ui.SnapActivity
import org.koin.android.ext.android.inject

/**
 * Base activity that hosts the consent UI supplied by [ConsentProvider].
 */
abstract class ConsentActivity(layoutRes: Int) : SnapActivity(layoutRes) {

    private val consentProvider by inject<ConsentProvider>()

    private lateinit var rootLayout: ViewGroup
    private lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rootLayout = findViewById(R.id.rootLayout)
        progressBar = findViewById(R.id.progressBar)
        useToolbarAsBack("")

        // This must come after the findViewById calls, because the listener callbacks touch the
        // lateinit views and would throw if they were still unset.
        launchConsents(consentProvider, consentListener)
    }

    abstract fun launchConsents(consentProvider: ConsentProvider, consentListener: ConsentListener)

    /**
     * This is set when the instance is built, so it already exists when onCreate passes it on.
     */
    private val consentListener = object : ConsentListener {
        override fun onConsentUIReady(activity: Activity, firstLaunch: Boolean, consentView: View?) {
            rootLayout.addView(consentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            progressBar.gone()
        }

        override fun onConsentUIFinished(consentView: View?) {
            rootLayout.removeView(consentView)
            finish()
        }

        override fun onError() {
            this@ConsentActivity.finish()
        }
    }
}
