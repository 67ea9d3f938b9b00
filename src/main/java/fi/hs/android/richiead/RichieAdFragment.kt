package fi.hs.android.richiead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.argumentInt
import com.fenravo.android.extensions.argumentString
import fi.hs.android.common.api.providers.AdFragment
import fi.selbenix.ads.AdView

import mu.KotlinLogging

/**
 * File-private logger; KotlinLogging takes its name from the enclosing file.
 */
private val logger = KotlinLogging.logger { }

/**
 * A pager page that shows the slot ad of its page.
 */
open class RichieAdFragment : AdFragment() {

    var pageIndex: Int by argumentInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logger.debug { "Ad page $pageIndex" }
        return AdView(inflater.context)
    }
}

/**
 * The ad page shown before the first section of an edition.
 */
class RichieAdEditionCoverFragment : RichieAdFragment() {

    var editionDate: String by argumentString()
}
