/*
 * Gives the picture directory of whichever edition the observable holds at the moment of the call,
 * or null if it holds none. The directory comes from the edition storage, looked up by the
 * edition's id.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.database.boa.Edition
import fi.hs.android.lanecontentservice.edition.EditionStorage
import info.ljungqvist.yaol.Observable

class EditionPictureBaseDirFactory(
    private val edition: Observable<Edition?>
) : (Context) -> PictureBaseDir? {
    override fun invoke(context: Context): PictureBaseDir? =
        edition.value?.run {
            PictureBaseDir(EditionStorage.editionDir(context, id))
        }
}
