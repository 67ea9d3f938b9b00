/*
 * Creates the service's broadcast receivers once, in the constructor, and exposes them for the
 * service to register. Most receivers are built from the service itself, while the screen on/off
 * receiver gets a local DefaultValueSubject instead. Unregistering comes in two groups: seven
 * lifetime receivers, and two receivers tied to playback time. Each group is dropped by its own
 * call.
 */
package fi.pridarel.googlecast.mediasession

import android.content.BroadcastReceiver
import androidx.media.session.MediaButtonReceiver

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.googlecast.service.PlayerControlService

class EventReceiverManager(service: PlayerControlService) {

    val audioBecomingNoisyReceiver: BroadcastReceiver
    val headsetPlugReceiver: BroadcastReceiver
    val screenOnOffReceiver: BroadcastReceiver
    val pauseFromNotificationReceiver: BroadcastReceiver
    val ffFromNotificationReceiver: BroadcastReceiver
    val rewFromNotificationReceiver: BroadcastReceiver
    val playFromNotificationReceiver: BroadcastReceiver
    val closeFromNotificationReceiver: BroadcastReceiver
    val mediaButtonReceiver: MediaButtonReceiver

    init {
        // This is created with true as its default. Only the screen on/off receiver gets it, and
        // no other member can reach it.
        val isPlaying = DefaultValueSubject(true)

        audioBecomingNoisyReceiver = getAudioBecomingNoisyReceiver(service)
        headsetPlugReceiver = getHeadsetPlugReceiver(service)
        screenOnOffReceiver = getScreenOnOffReceiver(isPlaying)

        // notification button receivers
        pauseFromNotificationReceiver = getPauseFromNotificationReceiver(service)
        ffFromNotificationReceiver = getFfFromNotificationReceiver(service)
        rewFromNotificationReceiver = getRewFromNotificationReceiver(service)
        playFromNotificationReceiver = getPlayFromNotificationReceiver(service)
        closeFromNotificationReceiver = getCloseFromNotificationReceiver(service)

        mediaButtonReceiver = MediaButtonReceiver()
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. So this should only be called while all seven are registered.
     */
    fun unregisterLifetimeReceivers(service: PlayerControlService) {
        service.unregisterReceiver(screenOnOffReceiver)
        service.unregisterReceiver(mediaButtonReceiver)
        service.unregisterReceiver(pauseFromNotificationReceiver)
        service.unregisterReceiver(ffFromNotificationReceiver)
        service.unregisterReceiver(rewFromNotificationReceiver)
        service.unregisterReceiver(playFromNotificationReceiver)
        service.unregisterReceiver(closeFromNotificationReceiver)
    }

    /**
     * The noisy-audio and headset receivers are kept apart so they can be unregistered without
     * touching the lifetime group.
     */
    fun unregisterPlaybackTimeReceivers(service: PlayerControlService) {
        service.unregisterReceiver(audioBecomingNoisyReceiver)
        service.unregisterReceiver(headsetPlugReceiver)
    }

}
