/*
 * Bundles five separate callbacks behind one class. Each constructor stores three arguments and a
 * classId, and each interface method casts arg0 to arg2 back to the types of the one constructor
 * it belongs to. A method works only on an instance built by its matching constructor: accept uses
 * the player constructor, execute the scheduler one, invoke the two analytics ones and then the
 * remote-config one. Any other pairing fails with ClassCastException.
 */
package fi.pridarel.player2.players

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer

import fi.hs.android.rating.InAppReviewManagerLambda1
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.functions.Consumer

import java.util.Objects

class LocalPridarelPlayerLambda11 : SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<AnalyticsListener>,
	Consumer<Any>, Continuation<Any, Any?> {

	constructor(player: LocalPridarelPlayer, contentPlayer: ContentPlayer, adPlayer: AdPlayer) {
		classId = 0
		arg0 = player
		arg1 = contentPlayer
		arg2 = adPlayer
	}

	constructor(scheduler: DefaultScheduler, context: TransportContext, eventInternal: EventInternal) {
		classId = 1
		arg0 = scheduler
		arg1 = context
		arg2 = eventInternal
	}

	constructor(time: AnalyticsListener.EventTime, trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
		classId = 2
		arg0 = time
		arg1 = trackGroups
		arg2 = trackSelections
	}

	constructor(time: AnalyticsListener.EventTime,  info: LoadEventInfo,  data: MediaLoadData) {
		classId = 3
		arg0 = time
		arg1 = info
		arg2 = data
	}

	constructor(config: FirebaseRemoteConfig, fetchedTask: Task<*>, activatedTask: Task<*>) {
		classId = 4
		arg0 = config
		arg1 = fetchedTask
		arg2 = activatedTask
	}

	/**
	 * Fixed by the constructor. The value is read only by invoke; the other methods assume their
	 * matching constructor without checking it.
	 */
	private val classId: Int
	private val arg0: Any
	private val arg1: Any
	private val arg2: Any

	/**
	 * Starts playback with the content and ad players captured at construction and the LoadContext
	 * that arrives from the stream.
	 */
	override fun accept(arg: Any) {
		(arg0 as LocalPridarelPlayer).startPlayingVideo(arg1 as ContentPlayer, arg2 as AdPlayer, arg as LoadContext)
	}

	/**
	 * Stores the event before asking the work scheduler to schedule work for the same transport
	 * context. The event is therefore already in the store when that work is requested.
	 */
	override fun execute(): Any? {
		(arg0 as DefaultScheduler).eventStore.persist(arg1 as TransportContext, arg2 as EventInternal)
		(arg0 as DefaultScheduler).workScheduler.schedule(arg1 as TransportContext, 1)
		return null
	}

	/**
	 * The stored event time and arrays are not passed on. Instances from the track-group
	 * constructor (id 2) call onTracksChanged, and every other id calls onLoadCompleted.
	 */
	override fun invoke(arg: AnalyticsListener) {
		when (classId) {
			2 -> arg.onTracksChanged()
			else -> arg.onLoadCompleted()
		}
	}

	/**
	 * Ignores the incoming task and decides from the two tasks captured at construction whether
	 * the fetched configs should be activated.
	 */
	override fun then(task: Task<Any>): Any? {
		val config: FirebaseRemoteConfig = (arg0 as FirebaseRemoteConfig)
		val fetchedTask: Task<*> = (arg1 as Task<*>)
		val activatedTask: Task<*> = (arg2 as Task<*>)
		Objects.requireNonNull(config)
		val resultTask: Task<*>
		// An unsuccessful fetch, or one with a null result, skips activation and yields false.
		if (fetchedTask.isSuccessful && fetchedTask.result != null) {
			val fetched: ConfigContainer = fetchedTask.result as ConfigContainer
			// If the activated task failed, the check below is skipped and the fetched configs are
			// still stored.
			if (activatedTask.isSuccessful) {
				val activated: ConfigContainer? = activatedTask.result as ConfigContainer?
				// Nothing to activate when the fetched configs are the ones already active
				if (activated != null && fetched.fetchTime.equals(activated.fetchTime)) {
					return Tasks.forResult(false)
				}
			}
			// Writes the fetched container into the activated cache and chains the given
			// continuation on the config's executor. The resulting task is what the caller
			// receives.
			resultTask = config.activatedConfigsCache.put(fetched).continueWith(
				config.executor,
				InAppReviewManagerLambda1(config)
			)
		} else {
			resultTask = Tasks.forResult(false)
		}
		return resultTask
	}
}
