/*
 * Implements a single Rx Function whose behaviour depends on which constructor built it. Depending
 * on that, it returns the owner's ad and content players as a pair, parses a DRM token from an
 * HTTP response, picks the cast progress subject for a state, or takes the first play-button
 * state. It can also test a state's membership in a set, combine the first analytics items, or
 * emit the current content progress. Most branches return an Observable for the caller to flatten.
 * Id 4 returns a Boolean instead.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.DrmToken
import fi.pridarel.core.gatling.v2.AuthenticationFailedException
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.businesslogic.AnalyticsContextOrAdPlayback
import fi.pridarel.player2.players.content.AbstractExoContentPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableError
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.zipWith

import java.io.IOException
import java.util.EnumSet

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * classId records which constructor ran, and apply casts receiver to that constructor's type.
 */
class PlayersPairOrDrmTokenFunction : Function<Any, Any?> {

	constructor(repository: GatlingRepository) {
		classId = 1
		receiver = repository
	}

	constructor(manager: GoogleCastManager) {
		classId = 2
		receiver = manager
	}

	constructor(model: PlayerControlsViewModel) {
		classId = 3
		receiver = model
	}

	constructor(player: LocalPridarelPlayer) {
		classId = 0
		receiver = player
	}

	constructor(manager: VideoAnalyticsManager) {
		classId = 5
		receiver = manager
	}

	constructor(player: AbstractExoContentPlayer) {
		classId = 6
		receiver = player
	}

	constructor(set: EnumSet<*>) {
		classId = 4
		receiver = set
	}

	private val classId: Int
	private val receiver: Any

	@Throws(IOException::class)
	override fun apply(arg: Any): Any? {
		when (classId) {
			// This yields the same two players as NextInSequenceOrPlayersFunction, but the pair is
			// ordered ad player first.
			0 -> {
				val player = receiver as LocalPridarelPlayer
				return Observable.combineLatest(
					player.adPlayer.take(1),
					player.contentPlayer.take(1),
					BiFunction { a: Any, b: Any -> Pair(a, b) }
				)
			}
			1 -> {
				val response = arg as Response<*>
				val subject: Observable<DrmToken>
				// A raw 403 becomes an AuthenticationFailedException error in the stream. No body
				// is read in that case.
				if (response.raw().code == 403) {
					subject = Observable.error(AuthenticationFailedException())
				} else {
					// A null body is read as an empty string. Reading the body can throw
					// IOException, which apply declares. A JSONException from parsing is rethrown
					// unchecked as RuntimeException.
					val body = response.body() as ResponseBody?
					val string: String = body?.string() ?: ""

					val token: DrmToken
					try {
						token = DrmToken.parse(JSONObject(string))
					} catch (e: JSONException) {
						throw RuntimeException("Could not parse json", e)
					}

					subject = ObservableJust(token)
				}
				return subject
			}
			// Logs the state, then returns the ad progress subject for states in
			// PlayerStates.adPlayback and the content progress subject for all others.
			2 -> {
				val manager = receiver as GoogleCastManager
				val state = arg as PlayerState
				DevLog.d(TAG(manager), "currentState: $state")
				return if (PlayerStates.adPlayback.contains(state)) manager.adProgress.behaviorSubject
				else manager.contentProgress.behaviorSubject
			}
			3 -> {
				val model = receiver as PlayerControlsViewModel
				// Only the first play-button state is emitted, then the stream completes.
				return model.playButtonCheckedStates.take(1)
			}
			4 -> {
				@Suppress("UNCHECKED_CAST")
				return (receiver as EnumSet<PlayerState>).contains(arg as PlayerState)
			}
			// Zips only the first log event with the first content-playing status. The single pair
			// that results is then mapped through AnalyticsContextOrAdPlayback.analyticsContext.
			5 -> {
				val manager = receiver as VideoAnalyticsManager
				val observable = manager.logEventDistributor.take(1)
					.zipWith(manager.playerCurrentStatusPlayingContent.take(1))
				return ObservableMap(observable, AnalyticsContextOrAdPlayback.analyticsContext)
			}
			else -> {
				val player = receiver as AbstractExoContentPlayer
				// Progress is read when apply runs, not when the Observable is subscribed.
				return Observable.just(player.progressNow())
			}
		}
	}
}
