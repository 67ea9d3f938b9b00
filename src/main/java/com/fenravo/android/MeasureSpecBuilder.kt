/*
 * Builds View measure specs: a zero-size unspecified one, and an at-most bound.
 */
package com.fenravo.android

import android.view.View

object MeasureSpecBuilder {
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    fun atMost(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
}
