/*
 * On every call, looks up Database in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.database.Database
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectDatabase(private val componentCallbacks: ComponentCallbacks):
    () -> Database {

    /**
     * Both stay null, so the lookup targets the unqualified Database definition and passes no
     * parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): Database {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(Database::class, qualifier, parameters)
    }
}
