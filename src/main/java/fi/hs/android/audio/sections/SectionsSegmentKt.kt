@file:JvmName("SectionsSegmentKt")

package fi.hs.android.audio.sections

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import fi.hs.android.audio.databinding.AudioPlaylistDividerBinding
import fi.hs.android.audio.databinding.AudioSectionsItemBinding
import fi.hs.android.common.api.audio.TtsContent
import fi.hs.android.common.api.audio.TtsDeeplink
import fi.hs.android.common.api.audio.TtsEdition
import fi.hs.android.common.api.audio.TtsFeedPage
import fi.hs.android.recyclerviewsegment.BindingDelegate

val dividerDelegate: BindingDelegate<Any, AudioPlaylistDividerBinding> = BindingDelegate.create(AudioPlaylistDividerBinding::inflate)

val sectionDelegate: BindingDelegate<SectionData, AudioSectionsItemBinding> = BindingDelegate.create(AudioSectionsItemBinding::inflate) { binding, data ->
    binding.data = data
    binding.handler = object: SectionBindingHandler {
        override fun onPlay(view: View, ttsContent: TtsContent) {
            // If the tapped content is already the loaded one, playback resumes instead of
            // restarting.
            if (ttsContent == data.statusService.content) {
                view.context.startService(data.componentProvider.createAudioPlayIntent(view.context))
            } else {
                val action = if (data.finishOnUserSelection) "fi.hs.android.tts.sections.TtsSectionsActivity.KILL" else null
                val intent = data.componentProvider.createAudioPlaylistActivityIntent(view.context)
                // A time-based request code makes each tap produce a distinct PendingIntent rather
                // than match an earlier one.
                val pendingIntent = PendingIntent.getActivity(view.context, System.currentTimeMillis().toInt(), intent, 0)
                val serviceIntent = when (ttsContent) {
                    is TtsFeedPage -> data.componentProvider.createAudioPageTtsPlayIntent(view.context, ttsContent.id, ttsContent.name, null, pendingIntent, action)
                    is TtsEdition -> data.componentProvider.createAudioEditionTtsPlayIntent(view.context, null, ttsContent.name, null, pendingIntent, action)
                    is TtsDeeplink -> {
                        // Deep links open a viewing activity instead of starting the service. A
                        // null or empty URL does nothing.
                        ttsContent.url?.takeIf { it.value.isNotEmpty() }?.let {
                            val browserIntent = Intent(Intent.ACTION_VIEW, it.toUri())
                            view.context.startActivity(browserIntent)
                        }
                        null
                    }
                }
                serviceIntent?.let { view.context.startService(it) }
            }
            // Sent on every tap, including resumes and deep links.
            data.analytics.sendEvent("audio", "select-list", ttsContent.name)
        }

        override fun onPause(view: View) {
            view.context.startService(data.componentProvider.createAudioPauseIntent(view.context))
        }
    }
}
