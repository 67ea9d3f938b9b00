package fi.hs.android.news

import android.content.Context
import android.content.MutableContextWrapper
import com.fenravo.android.readWriteProperty
import fi.hs.android.common.ui.EmbedWebView

/**
 * The wrapper lets a reused view be given a new base context without recreating it.
 */
class IFrameWebView(context: Context) : EmbedWebView(MutableContextWrapper(context), null, 0) {

    // Reads and replaces the base context of the wrapper this view was created with
    val contextWrapper = (this.context as MutableContextWrapper).let {
        readWriteProperty(it::getBaseContext, it::setBaseContext)
    }

    /**
     * Setting this replaces the wrapper's base context.
     */
    var baseContext: Context by contextWrapper
}
