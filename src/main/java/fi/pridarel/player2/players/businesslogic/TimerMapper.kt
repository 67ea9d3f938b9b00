/*
 * Turns a number of seconds into an Observable that emits a single 0L after that delay.
 */
package fi.pridarel.player2.players.businesslogic

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

fun TimerMapper() = Function<Long, Observable<Long>> { seconds -> Observable.timer(seconds, TimeUnit.SECONDS) }
