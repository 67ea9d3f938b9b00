/*
 * Base activity with no layout of its own: passes -1 as the layout id, leaves onCreateLayout empty
 * and uses a transparent status bar color.
 */
package fi.hs.android.common.ui

import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorResWrapper
import fi.hs.android.common.R

abstract class SnapNoLayoutActivity : SnapActivity(-1) {

    override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorResWrapper(R.color.transparent)

    override fun onCreateLayout() {
        // No layout
    }
}
