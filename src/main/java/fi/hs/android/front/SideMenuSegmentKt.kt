@file:JvmName("SideMenuSegmentKt")

package fi.hs.android.front

import fi.hs.android.front.databinding.SideMenuHeaderBinding
import fi.hs.android.front.databinding.SideMenuItemBinding
import fi.hs.android.front.databinding.SideMenuItemHeaderBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

val headerDelegate: BindingDelegate<HeaderData, SideMenuHeaderBinding> =
    BindingDelegate.create<HeaderData, SideMenuHeaderBinding>(SideMenuHeaderBinding::inflate) { binding, data ->
        binding.email = data.safe.userProfileObservable.map { it?.userName }.observableField()
        // Exposed as a primitive field so the layout can switch views on login state directly.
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
        // The bound page is passed back, so one callback serves every row.
        binding.layout.setOnClickListener { data.onMenuPageClick(data.page) }
    }
