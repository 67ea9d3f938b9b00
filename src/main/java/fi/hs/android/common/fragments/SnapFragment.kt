package fi.hs.android.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the app's page fragments. A fragment that names a [layout] gets it inflated as its view.
 */
abstract class SnapFragment : Fragment() {

    @LayoutRes
    open val layout: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layout != 0) inflater.inflate(layout, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)

    /**
     * Called when the page's menu item is selected again; scrolls the page to its start.
     */
    open fun smoothScrollToTop() {}
}
