/*
 * Builds the side menu list as a fixed segment with a header row first and then a nested
 * MenuSegment of submenus. The header data carries the auth object and click callbacks. The
 * top-level binding delegates inflate each row type and send clicks back to the callbacks given to
 * SideMenuSegment.
 */
package fi.hs.android.front

import com.fenravo.android.FenravoApplication
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.front.databinding.SideMenuHeaderBinding
import fi.hs.android.front.databinding.SideMenuItemBinding
import fi.hs.android.front.databinding.SideMenuItemHeaderBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

class SideMenuSegment(
    application: FenravoApplication?,
    safe: Safe,
    remoteConfigObservable: Observable<RemoteConfig>,
    onMenuPageClick: (RemoteConfig.Page) -> Unit,
    onLoginClick: () -> Unit,
    onSettingsClick: () -> Unit,
) : ConstantSegment() {

    /**
     * Built once when the segment is constructed and added after the header in init, so the
     * submenus always come below it.
     */
    internal val submenusSegment = MenuSegment(application, onMenuPageClick, remoteConfigObservable)

    /**
     * Adding the header before the submenu segment is what places it at the top of the list.
     */
    override val init: Segment.SegmentTransaction.() -> Unit = {
        add(headerDelegate, HeaderData(safe, onLoginClick, onSettingsClick))
        addSegment(submenusSegment)
    }
}

val headerDelegate: BindingDelegate<HeaderData, SideMenuHeaderBinding> =
    BindingDelegate.create<HeaderData, SideMenuHeaderBinding>(SideMenuHeaderBinding::inflate) { binding, data ->
        binding.email = data.safe.userProfileObservable.map { it?.userName }.observableField()
        // Binding the observable itself, not a read value, lets the row follow later login state
        // changes.
        binding.loggedIn = data.safe.isLoggedInObservable.primitive()
        binding.settingsIcon.setOnClickListener { data.onSettingsClick() }

        binding.login.setOnClickListener { data.onLoginClick() }
    }

val subMenuHeaderDelegate: BindingDelegate<String, SideMenuItemHeaderBinding> =
    BindingDelegate.create<String, SideMenuItemHeaderBinding>(SideMenuItemHeaderBinding::inflate) { binding, name ->
        binding.name = name
    }

val pageDelegate: BindingDelegate<PageData, SideMenuItemBinding> =
    BindingDelegate.create<PageData, SideMenuItemBinding>(SideMenuItemBinding::inflate) { binding, data ->
        binding.page = data.page
        // Each row sends its own bound page to the shared click callback.
        binding.layout.setOnClickListener { data.onMenuPageClick(data.page) }
    }
