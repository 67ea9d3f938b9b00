/*
 * Holds a setting row's label, observable description and value text, and visibility. Enabled
 * state is an Observable, and the click handler runs with the View as receiver.
 */
package fi.hs.android.settings

import android.content.Context
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import info.ljungqvist.yaol.Observable

data class SettingData(
    val label: Int,
    val description: ObservableField<Int?>,
    val extraText: Int?,
    val extraHref: Int?,
    val value: ObservableField<(Context.() -> String)?>,
    val visible: ObservableBoolean,
    val enabled: Observable<Boolean>,
    val onClick: View.() -> Unit
)
