/*
 * Hosts a web view screen whose URL and optional toolbar title come from intent extras. It exposes
 * the URL through GenericWebViewFragment.Parent so the fragment can read it from its activity.
 */
package fi.hs.android.common.webview

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.fenravo.android.extensions.intentString
import com.fenravo.android.extensions.intentStringOpt
import fi.hs.android.common.R
import fi.hs.android.common.ui.SnapActivity

open class GenericWebViewActivity : SnapActivity, GenericWebViewFragment.Parent {

    constructor(): this(R.layout.activity_webview)

    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    override val webViewUrl: String by intentString(EXTRA_WEBVIEW_URL)

    private val webViewTitle by intentStringOpt(EXTRA_WEBVIEW_TITLE)

    override fun onBackPressed() {
        super.onBackPressed()
        // Back first goes to the default handling, and then the screen is always finished. In-page
        // history is handled earlier by the fragment's key listener.
        finish()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(webViewTitle)
    }

    override fun onLongBackground() {
        super.onLongBackground()
        // The screen is also finished from the long-background callback, not only on back.
        finish()
    }

    companion object
}
