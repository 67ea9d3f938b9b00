/*
 * Shows a video page in a full-screen web view. It loads the intent's URL on every resume and
 * swaps in a blank page on pause, so the content stops while the activity is not visible.
 */
package fi.hs.android.video

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.fenravo.android.intentString
import fi.hs.android.common.ui.WebViewActivity

class VideoWebActivity : WebViewActivity(R.layout.video_web_activity) {

    companion object {
        val Intent.videoUrl by intentString()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // hide the status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    public override fun onPause() {
        super.onPause()
        webView.stopLoading()
        // stopLoading only halts a load in progress, so the blank page is what replaces the page
        // that is already showing.
        webView.loadUrl("about:blank")
    }

    public override fun onResume() {
        super.onResume()
        webView.loadUrl(intent.videoUrl)
    }

}
