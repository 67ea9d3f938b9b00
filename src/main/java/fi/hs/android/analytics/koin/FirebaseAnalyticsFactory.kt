/*
 * Supplies the FirebaseAnalytics singleton via FirebaseAnalytics.getInstance, taking the Context
 * it needs from the Koin scope.
 */
package fi.hs.android.analytics.koin

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseAnalyticsFactory: (Scope, DefinitionParameters) -> FirebaseAnalytics {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(scope.get())
    }
}
