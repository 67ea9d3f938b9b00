/*
 * Builds the PageViewSender singleton, resolving all eight constructor arguments from the Koin
 * scope by type. Each is a separate lookup, so any unresolved type fails the whole creation.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.personalization.PageViewSender
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PageViewSenderFactory: (Scope, DefinitionParameters) -> PageViewSender {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PageViewSender {
        return PageViewSender(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
