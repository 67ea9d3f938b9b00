/*
 * Adds a switch with no description, bound to the unpersisted flag that limits the length of TTS
 * text.
 */
package fi.hs.android.settings

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.recyclerviewsegment.Segment

val limitTtsTextLengthSetting: Segment.SegmentTransaction.(UnpersistedSettings) -> Unit = { settings ->

    addSwitch(
        label = R.string.settings_limit_tts_text_length,
        description = null,
        value = settings.limitTtsTextLength
    )
}
