/*
 * Bundles many single-value callbacks in one class: each constructor stores one capture and a
 * classId from 0 to 10, and each method casts the capture back to the type its constructor took.
 * accept switches on ids 5 through 9 and treats every other id as a progress update. invoke splits
 * id 1 from all others. handle, onComplete and then ignore classId and rely on the capture having
 * the right type. The classId 0 instance is created by the review flow in
 * InAppReviewManagerExternalSyntheticLambda0 to report the dialog result.
 */
package fi.hs.android.rating

import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.m
import com.google.firebase.abt.AbtException
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.utils.GoogleCastException
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.casting.GoogleCastRemoteReceiver
import fi.pridarel.googlecast.service.PlayerControlService
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.content.AbstractExoContentPlayer
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONException

/**
 * Shared holder for several single-capture lambdas; [classId] selects which body runs.
 */
class InAppReviewManagerExternalSyntheticLambda1 : OnCompleteListener<Any?>, ListenerSet.Event<Any>,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>, Continuation<ConfigContainer, Boolean>, Consumer<Any> {
    /**
     * Set once per constructor; accept and invoke dispatch on it, so calling a method meant for
     * another id casts the capture to the wrong type.
     */
    val classId: Int
    /**
     * The single captured value; its type is fixed by the constructor that set classId.
     */
    val captured: Any

    /**
     * For example, an instance built from a PlayerControlsViewModel has classId 8, and every
     * accept call toggles the controls with true, whatever value is passed.
     */
    override fun accept(value: Any) {
        when (classId) {
            5 -> {
                val manager = captured as GoogleCastManager
                // Loads again only when the manager has a latest content status; null makes the
                // call do nothing.
                val latestContentStatus: LoadContext? = manager.latestContentStatus
                if (latestContentStatus != null) {
                    manager.load(latestContentStatus)
                }
            }
            6 -> {
                val receiver = captured as GoogleCastRemoteReceiver
                // value must be a Boolean: true pauses the cast manager and false resumes it, so
                // each event flips the playback state.
                val playingCurrently = value as Boolean
                if (playingCurrently) {
                    receiver.googleCastManager.pause()
                } else {
                    receiver.googleCastManager.resume()
                }
            }
            7 -> {
                val service = captured as PlayerControlService
                val error = value as Throwable
                val googleCastManager: GoogleCastManager = service.googleCastManager
                // The error is wrapped in a GoogleCastException with flag true and pushed to the
                // manager's exception stream instead of being thrown.
                val exception = GoogleCastException("Failed to bind media session metadata", true, error)
                googleCastManager.googleCastExceptions.onNext(exception)
            }
            8 -> {
                val model = captured as PlayerControlsViewModel
                model.toggleControls(true)
            }
            9 -> {
                val player = captured as LocalPridarelPlayer
                val error = value as Throwable
                // A failure to delete unfinished progress is recorded as a non-fatal player error
                // event.
                player.addErrorEvent(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.NonFatal,
                    "Failed to delete unfinished progress", error))
            }
            else -> {
                // Reached by classId 10 and by any id not listed above; the value must be a
                // Progress, which is pushed to the player's progress subject.
                val player = captured as AbstractExoContentPlayer
                val progress = value as Progress
                val progressSubject: DefaultValueSubject<Progress> = player.progress
                progressSubject.onNext(progress)
            }
        }
    }

    /**
     * Ignores classId and expects the String capture from the classId 3 constructor; the provided
     * native component finalizes the session with that id.
     */
    override fun handle(provider: Provider<CrashlyticsNativeComponent>) {
        val sessionId = captured as String
        provider.get().finalizeSession(sessionId)
    }

    override fun invoke(listener: Any) {
        // Id 1 forwards the captured metadata. Any other id calls onDrmKeysRestored with the
        // captured event time.
        when (classId) {
            1 -> {
                // Built by the MediaMetadata constructor; the listener must be a
                // Player.EventListener.
                val metadata = captured as MediaMetadata
                (listener as Player.EventListener).onMediaMetadataChanged(metadata)
            }
            else -> {
                (listener as AnalyticsListener).onDrmKeysRestored(captured as AnalyticsListener.EventTime)
            }
        }
    }

    /**
     * Expects the classId 0 capture; the callback receives true only when the completed task
     * succeeded.
     */
    override fun onComplete(task: m<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val reviewResult = captured as (Boolean) -> Unit
        reviewResult.invoke(task.isSuccessful)
    }

    /**
     * Expects classId 4. On success it clears the fetched-configs cache and, when the result and
     * the A/B component both exist, replaces all experiments from the result's abtExperiments
     * array. It returns true for any successful task, even with a null result, and false
     * otherwise.
     */
    override fun then(task: Task<ConfigContainer>): Boolean {
        val config = captured as FirebaseRemoteConfig
        val activated: Boolean
        if (task.isSuccessful) {
            // The cache is cleared before the result is checked, so a null result still empties
            // it.
            config.fetchedConfigsCache.clear()
            val result: ConfigContainer? = task.result
            if (result != null) {
                val abtExperiments: JSONArray = result.abtExperiments
                if (config.firebaseAbt != null) {
                    try {
                        val experiments: List<Map<String, String>> = FirebaseRemoteConfig.toExperimentInfoMaps(abtExperiments)
                        config.firebaseAbt.replaceAllExperiments(experiments)
                    } catch (e: JSONException) {
                        // Failing to update experiments doesn't fail the activation
                    } catch (e: AbtException) {
                        // Failing to update experiments doesn't fail the activation
                    }
                }
            }
            activated = true
        } else {
            activated = false
        }
        return activated
    }

    constructor(metadata: MediaMetadata) {
        classId = 1
        captured = metadata
    }

    /**
     * invoke treats every id other than 1 as this event-time variant.
     */
    constructor(time: AnalyticsListener.EventTime) {
        classId = 2
        captured = time
    }

    constructor(config: FirebaseRemoteConfig) {
        classId = 4
        captured = config
    }

    constructor(manager: GoogleCastManager) {
        classId = 5
        captured = manager
    }

    constructor(receiver: GoogleCastRemoteReceiver) {
        classId = 6
        captured = receiver
    }

    constructor(service: PlayerControlService) {
        classId = 7
        captured = service
    }

    constructor(model: PlayerControlsViewModel) {
        classId = 8
        captured = model
    }

    constructor(player: LocalPridarelPlayer) {
        classId = 9
        captured = player
    }

    constructor(player: AbstractExoContentPlayer) {
        classId = 10
        captured = player
    }

    /**
     * Gets classId 3, which is used only by handle.
     */
    constructor(sessionId: String) {
        classId = 3
        captured = sessionId
    }

    /**
     * Gets classId 0, which is used only by onComplete to report the review dialog outcome.
     */
    constructor(reviewResult: (Boolean) -> Unit) {
        classId = 0
        captured = reviewResult
    }
}
