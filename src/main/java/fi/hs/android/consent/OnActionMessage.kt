package fi.hs.android.consent

import com.lorrefen.gdpr_cmplibrary.ActionTypes

/**
 * Lazy debug message naming the consent action the library reported.
 */
class OnActionMessage(private val action: ActionTypes) : () -> Any {
    override fun invoke(): Any {
        return "onAction $action"
    }
}
