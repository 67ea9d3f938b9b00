/*
 * Hosts a SafeFragment in a screen whose toolbar shows a back arrow and a custom view with a
 * progress bar. Callers launch it through the companion's intent(), which stores a SafeViewType
 * extra. When the fragment attaches, it receives that type and SHOW_LOGIN_CARD=false in its
 * arguments, plus a listener that sets result 654556 and finishes. The progress bar is handed to
 * the fragment's web view client both on attach and in onCreate, whichever finds the toolbar view
 * present.
 */
package fi.hs.android.safe.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.fenravo.android.KeyValueProperty
import com.fenravo.android.putSerializableExtra
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.safe.R
import java.io.Serializable

class SafeActivity : SnapActivity(R.layout.safe_activity) {
    private var safeFragment: SafeFragment? = null

    /**
     * A fragment restored during super.onCreate attaches before the custom action bar view exists,
     * so the progress bar lookup here can yield null.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is SafeFragment) {
            // Throws ClassCastException if the launching Intent lacks a SafeViewType extra.
            val viewType = intent.viewType
            fragment
                .apply {
                    arguments =
                        (arguments ?: Bundle())
                            .apply {
                                putBoolean("SHOW_LOGIN_CARD", false)
                            }
                    this.viewType = viewType
                    this@SafeActivity.safeFragment = this
                }.webViewClient
                ?.progressBar = supportActionBar?.customView?.findViewById(R.id.progressBar)
            // Once the fragment reports completion, hand the result back and close
            val listener: () -> Unit = {
                setResult(654556, Intent())
                finish()
            }
            // Assigns a new collection of the old listeners plus this one while holding the
            // fragment's monitor.
            synchronized(fragment) {
                fragment.onCompletedListeners = fragment.onCompletedListeners + listener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBackWithCustomView(
            null,
            R.layout.safe_action_bar,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        (supportActionBar?.customView?.parent as? Toolbar)?.setContentInsetStartWithNavigation(0)
        // Covers fragments that attached before the custom view was inflated.
        safeFragment?.webViewClient?.progressBar =
            supportActionBar?.customView?.findViewById(R.id.progressBar)
    }

    companion object {
        /**
         * Resolves to "fi.hs.android.safe.web.SafeActivity.Companion.viewType".
         */
        private val key: String = "${Companion::class.qualifiedName}.viewType"

        private val getter: Intent.(String) -> SafeViewType = { key ->
            val serializable: Serializable? = getSerializableExtra(key)
            serializable as? SafeViewType
                ?: throw ClassCastException("the Serializable $serializable for key $key is not a SafeViewType")
        }

        private val setter: Intent.(String, SafeViewType) -> Unit = { key, value ->
            putSerializableExtra(key, value)
        }

        private var Intent.viewType: SafeViewType by KeyValueProperty(
            key,
            getter,
            setter,
        )

        fun intent(
            context: Context,
            viewType: SafeViewType,
        ): Intent = Intent(context, SafeActivity::class.java).apply {
            this.viewType = viewType
        }
    }
}
