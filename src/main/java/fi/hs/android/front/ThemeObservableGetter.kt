package fi.hs.android.front

import fi.hs.android.common.fragments.ThemeHolder

/**
 * A null requester yields null instead of throwing.
 */
object ThemeObservableGetter : (ThemeHolder?) -> Any? {
    override fun invoke(requester: ThemeHolder?): Any? = requester?.themeObservable
}
