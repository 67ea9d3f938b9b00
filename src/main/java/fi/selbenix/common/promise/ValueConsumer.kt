/*
 * Wraps a Kotlin function as a Consumer that passes each accepted value to it.
 */
package fi.selbenix.common.promise

import fi.selbenix.rxjava.functions.Consumer

internal class ValueConsumer<T : Any>(val block: (T) -> Unit) :
    Consumer<T> {
    override fun accept(t: T) {
        block(t)
    }
}
