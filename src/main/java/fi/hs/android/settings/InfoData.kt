/*
 * Holds an info row's resource ids, observable value text and observable visibility.
 */
package fi.hs.android.settings

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

data class InfoData(
    val label: Int,
    val description: Int?,
    val extraText: Int?,
    val extraHref: Int?,
    val value: ObservableField<String>,
    val visible: ObservableBoolean
)
