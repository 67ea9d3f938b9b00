package fi.pridarel.googlecast.mediasession

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.googlecast.service.PlayerControlService

/** Seek step of the notification's rewind and fast-forward buttons. */
private const val NOTIFICATION_SEEK_STEP_MS = 15000

private fun receiver(onReceive: (Intent) -> Unit) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
}

/** Headphones pulled out: playback pauses instead of going on through the speaker. */
fun getAudioBecomingNoisyReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.pause() }

/** A headset unplugged (state 0) pauses playback. */
fun getHeadsetPlugReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { intent -> if (intent.getIntExtra("state", -1) == 0) service.pause() }

/** Follows the screen: on while it is on, off while it is off. */
fun getScreenOnOffReceiver(isPlaying: DefaultValueSubject<Boolean>): BroadcastReceiver =
    receiver { intent -> isPlaying.onNext(intent.action == Intent.ACTION_SCREEN_ON) }

fun getPauseFromNotificationReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.pause() }

fun getFfFromNotificationReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.seekDelta(NOTIFICATION_SEEK_STEP_MS) }

fun getRewFromNotificationReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.seekDelta(-NOTIFICATION_SEEK_STEP_MS) }

fun getPlayFromNotificationReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.resume() }

fun getCloseFromNotificationReceiver(service: PlayerControlService): BroadcastReceiver =
    receiver { service.stop() }
