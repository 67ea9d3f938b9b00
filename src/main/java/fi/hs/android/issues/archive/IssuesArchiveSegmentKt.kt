@file:JvmName("IssuesArchiveSegmentKt")

package fi.hs.android.issues.archive

import fi.hs.android.issues.databinding.IssuesArchiveTabBarBinding
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

/**
 * Binds the whole TabBarData, both click handlers and selected flags, into the layout.
 */
val tabBarDelegate: BindingDelegateImpl<TabBarData, IssuesArchiveTabBarBinding> = BindingDelegateImpl(
    IssuesArchiveTabBarBinding::inflate
) { binding, data ->
    binding.data = data
}
