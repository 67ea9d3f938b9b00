/*
 * Maps the logged-in flag to whether library favourites are active: true only when the flag is
 * true and the configured endpoints have a boa library entry.
 */
package fi.hs.android.library

import android.content.Context

import com.fenravo.android.isNotNull

import fi.hs.android.common.api.config.getEndpoints

@Suppress("ClassName")
class FavouriteActiveMapper(private val context: Context) : Function1<Boolean, Boolean> {

    override fun invoke(active: Boolean): Boolean {

        return isNotNull(context.getEndpoints().boa.library) && active
    }
}
