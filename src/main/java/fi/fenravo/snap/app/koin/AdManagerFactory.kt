/*
 * Builds the ad manager from the Application held in the Koin scope and the app id read from the
 * richie_app_id string resource. The definition parameters are unused.
 */
package fi.fenravo.snap.app.koin

import android.app.Application
import fi.selbenix.ads.AdManager
import fi.fenravo.snap.app.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdManagerFactory : (Scope, DefinitionParameters) -> AdManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdManager {
        return AdManager.create(scope.get<Application>(), scope.androidContext().getString(R.string.richie_app_id))
    }
}
