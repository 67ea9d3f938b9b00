/*
 * Pushes one failure to every holder of an id, and setFailure resets each holder's expiresAt to 0.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import java.lang.reflect.Type

class ObservableStorageSetFailure(private val failure: DbResult.Failure) : (
    Map<out Type, ObservableStorage.ObservableHolder<*, *>>,
) -> Unit {
    override fun invoke(typeMap: Map<out Type, ObservableStorage.ObservableHolder<*, *>>) {
        typeMap.values.forEach {
            it.setFailure(failure)
        }
    }
}
