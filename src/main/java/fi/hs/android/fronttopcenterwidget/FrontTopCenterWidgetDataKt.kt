package fi.hs.android.fronttopcenterwidget

import androidx.databinding.ObservableBoolean
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

/**
 *  Maps the observable widget type to a boolean that is true when it equals [type].
 */
private fun Observable<FrontTopCenterWidgetData.Type>.primitiveFor(type: FrontTopCenterWidgetData.Type): ObservableBoolean =
    this.map { it == type }.primitive()
