/*
 * Describes one tab: its id, its title and icon, given directly or as resource ids, and the
 * fragment it shows.
 */
package fi.selbenix.common.ui.tabbar

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment

interface ITab {
    val id: Int
    val localInfo: LocalInfo?
    val identifierInfo: IdentifierInfo?

    data class LocalInfo(
        val title: String,
        val icon: Drawable,
    )

    data class IdentifierInfo(
        val titleId: Int,
        val iconId: Int,
    )

    fun fragment(): Fragment
}
