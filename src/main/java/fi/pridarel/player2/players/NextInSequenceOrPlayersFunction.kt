/*
 * Turns an incoming value into an Observable of pairs, with the kind of pair chosen by classId. Id
 * 0 looks up next-in-sequence recommendations for a MediaXml and pairs the next item with the
 * original media. Every other id pairs the owner's current content player with its ad player. The
 * returned Observable is meant to be flattened by the caller, for example through switchMap.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.data.MediaXml

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableEmpty
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.internal.operators.observable.ObservableMap
import fi.pridarel.player2.fragments.playercontrols.NextInSequencePredicate
import io.reactivex.functions.BiFunction

class NextInSequenceOrPlayersFunction(
    private val owner: LocalPridarelPlayer,
    private val classId: Int
) : Function<Any, Any?> {

    override fun apply(arg: Any): Any? {
        return when (classId) {
            0 -> {
                val media = arg as MediaXml
                val nextInSequence = owner.gatlingRepository
                    .getNextInSequenceRecommendations(media.mediaId)
                // Maps the recommendations through NextInSequenceSelector into a stream of ids.
                // Those ids are then filtered and resolved to MediaXml below.
                val recommendations = ObservableMap(nextInSequence, NextInSequenceSelector) as Observable<Int>
                // combineLatest emits only after both sources have emitted. Because the second
                // source is the single original media, each pair is (next media, original media).
                // If the filter drops every id, or a lookup fails and is replaced by empty, the
                // result completes without emitting.
                Observable.combineLatest(
                    ObservableFilter(recommendations, NextInSequencePredicate)
                        .switchMap { MediaXmlOrAdBreaksFunction(owner).apply(it) as Observable<MediaXml> }
                        .onErrorResumeNext(Observable.empty()),
                    ObservableJust(media),
                    BiFunction { a: Any, b: Any -> Pair(a, b) }
                )
            }
            else -> {
                // Each player stream is cut to one item, so at most one (content player, ad
                // player) pair is emitted, and only after both players are available.
                Observable
                    .combineLatest(
                        owner.contentPlayer.take(1),
                        owner.adPlayer.take(1),
                        BiFunction { a: Any, b: Any -> Pair(a, b) }
                    )
            }
        }
    }

}
