/*
 * Base for deep-link activities with no layout of their own: each inflates the transparent
 * activity binding, sets a transparent status bar color, and sets launchIntent to true.
 */
package fi.hs.android.common.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorResWrapper
import fi.hs.android.common.databinding.databinding.ActivityTransparentBinding

abstract class SnapNoLayoutDeepLinkActivity : SnapDeepLinkBindActivity<ActivityTransparentBinding>() {
    override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorResWrapper(R.color.transparent)
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ActivityTransparentBinding = ActivityTransparentBinding::inflate
    override val launchIntent: Boolean = true
}
