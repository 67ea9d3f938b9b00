/*
 * Wraps a reducer so each run adds one leading effect reporting the action and new value, to a
 * given function or the debug log.
 */
package fi.selbenix.common.reducerstore

import fi.selbenix.common.Log

fun <Value, Action> Reducer<Value, Action>.debug(f: (Action, Value) -> Unit): Reducer<Value, Action> =
    Reducer { oldValue, action ->
        val (value, effects) = run(oldValue, action)
        // Listed before the reducer's own effects, so the store runs it first.
        value to (listOf(Effect<Action> { f(action, value) }) + effects)
    }

fun <Value, Action> Reducer<Value, Action>.logging(): Reducer<Value, Action> =
    Reducer { oldValue, action ->
        val (value, effects) = run(oldValue, action)
        value to (listOf(
                Effect<Action> {
                    Log.debug(
                        """Reducer run:
                    |Action: $action
                    |Value: $value
                    |------------------------------------------
                """.trimMargin()
                    )
                }
        ) + effects)
    }
