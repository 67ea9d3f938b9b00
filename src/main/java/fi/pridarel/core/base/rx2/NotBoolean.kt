/*
 * Singleton Rx function that negates a Boolean, throwing ClassCastException on other inputs.
 */
package fi.pridarel.core.base.rx2

import io.reactivex.functions.Function

object NotBoolean : Function<Any, Any> {
    override fun apply(t: Any): Any = !(t as Boolean)
}
