/*
 * Exposes front activity view binding inflation as a function value, handing the inflater,
 * optional parent and attach flag unchanged to the generated binding's inflate.
 */
package fi.hs.android.front

import android.view.LayoutInflater
import android.view.ViewGroup

import fi.hs.android.front.databinding.FrontActivityBinding

internal object FrontInflater : (LayoutInflater, ViewGroup?, Boolean) -> FrontActivityBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        FrontActivityBinding.inflate(inflater, parent, attachToParent)
}
