package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.core.gatling.data.MediaXml
import io.reactivex.functions.Function

/**
 * Returns the program name as Any, so callers must cast it.
 */
internal object ProgramNameFunction : Function<MediaXml, Any> {
    override fun apply(videoMetadata: MediaXml): Any {
        return videoMetadata.programName
    }
}
