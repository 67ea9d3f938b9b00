package fi.hs.android.front

import com.fenravo.android.FenravoApplication
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

class SideMenuSegment(
    application: FenravoApplication?,
    safe: Safe,
    remoteConfigObservable: Observable<RemoteConfig>,
    onMenuPageClick: (RemoteConfig.Page) -> Unit,
    onLoginClick: () -> Unit,
    onSettingsClick: () -> Unit,
) : ConstantSegment() {

    internal val submenusSegment = MenuSegment(application, onMenuPageClick, remoteConfigObservable)

    /**
     * The header is added before the menu sections, so it always stays the first row, above
     * everything the submenus segment contributes.
     */
    override val init: Segment.SegmentTransaction.() -> Unit = {
        add(headerDelegate, HeaderData(safe, onLoginClick, onSettingsClick))
        addSegment(submenusSegment)
    }
}
