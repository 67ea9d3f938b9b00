package fi.hs.android.audio.sections

import android.view.View
import fi.hs.android.common.api.audio.TtsContent

/**
 * Click handlers of an audio section row: play its content or pause.
 */
interface SectionBindingHandler {
    fun onPlay(view: View, ttsContent: TtsContent)
    fun onPause(view: View)
}
