/*
 * Holds the cover height in whole pixels, read from resources by configure.
 */
package fi.selbenix.audiobooks

import android.content.Context

internal object DimensionProvider {

    var maxCoverHeight: Int = 0
        private set

    fun configure(context: Context) {
        maxCoverHeight = context.resources.getDimension(R.dimen.audiobooksMaxCoverHeight).toInt()
    }
}
