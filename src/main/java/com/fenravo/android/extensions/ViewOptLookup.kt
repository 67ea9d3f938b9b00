/*
 * Looks up a descendant by id, giving null when it is absent.
 */
package com.fenravo.android.extensions

import android.view.View

class ViewOptLookup(
    private val thisViewOpt: View,
    private val id: Int
) : () -> View? {

    override fun invoke() : View? = thisViewOpt.findViewById(id)
}
