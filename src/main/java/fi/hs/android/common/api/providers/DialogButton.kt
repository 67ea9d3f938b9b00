/*
 * Dialog button spec, whose text reads its string resource from a caller-supplied Context.
 */
package fi.hs.android.common.api.providers

import android.content.Context
import android.view.View
import androidx.annotation.StringRes

data class DialogButton(
    @StringRes private val textRes: Int,
    val isDefault: Boolean,
    val onClick: (View) -> Unit
) {
    val text: (Context) -> String by resReader(textRes)
}
