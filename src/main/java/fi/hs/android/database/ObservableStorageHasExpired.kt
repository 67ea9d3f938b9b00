/*
 * Decides, for the holders of one id, whether the entry needs refreshing: it is stale if there are
 * no holders, or if any holder lacks a Success or has passed its expiry.
 */
package fi.hs.android.database

import com.fenravo.android.extensions.logd
import fi.hs.android.common.api.db.DbResult
import java.lang.reflect.Type

class ObservableStorageHasExpired(private val id: String) : (
    Map<out Type, ObservableStorage.ObservableHolder<*, *>>,
) -> Boolean {
    override fun invoke(typeMap: Map<out Type, ObservableStorage.ObservableHolder<*, *>>): Boolean {
        return typeMap.values.map { holder ->
            when (holder.result) {
                is DbResult.Success -> {
                    val now = System.currentTimeMillis()
                    logger.debug { "hasExpired $id ${holder.expiresAt} ExpiresIn=${holder.expiresAt - now}" }
                    (holder.expiresAt < now).logd(logger) { "hasExpired $id ${holder.expiresAt} isExpired=$this" }
                }

                // Entries without a successful value always count as expired
                else -> {
                    true
                }
            }
        }.let {
            // An empty map counts as expired. For example, one holder with expiresAt 1000 checked
            // at time 1500 gives true.
            if (it.isEmpty()) true else it.any { v -> v }
        }
    }
}
