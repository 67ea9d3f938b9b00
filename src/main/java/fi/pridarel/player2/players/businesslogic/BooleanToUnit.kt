/*
 * Maps any Boolean to Unit, discarding the value itself.
 */
package fi.pridarel.player2.players.businesslogic

import io.reactivex.functions.Function

fun BooleanToUnit() = Function<Boolean, Unit> { t -> }
