/*
 * Holds one switch row's text resources, optional extra link, observable checked and visibility
 * state, and its click handler.
 */
package fi.hs.android.settings

import android.view.View
import androidx.databinding.ObservableBoolean
import com.fenravo.android.StringDelegate

data class SwitchData(
    val label: Int,
    val description: Int?,
    val extraText: Int?,
    val extraHref: StringDelegate,
    val value: ObservableBoolean,
    val visible: ObservableBoolean,
    val onClick: (v: View) -> Unit,
)
