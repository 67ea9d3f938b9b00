/*
 * Registers every factory object in this package as a Koin singleton on the given module, so each
 * type resolves to one shared instance per Koin container. Registration order does not decide
 * build order: a lazy single is built on its first request, and its dependencies are pulled in
 * then through scope.get(). Because LanleRex is eager, its own dependencies are also resolved at
 * startup.
 */
package fi.hs.android.analytics.koin

import org.koin.core.module.Module

object AnalyticsModuleSetup: (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {

            // Each definition is a factory object that Koin calls with the requesting scope and
            // the definition parameters.
            single(definition = AnalyticsFactory)
            // Only LanleRex is built when Koin starts; every other single here is built
            // lazily on first request.
            single(createdAtStart = true, definition = LanleRexFactory)
            single(definition = CdpProviderFactory)
            single(definition = FirebaseAnalyticsFactory)
            single(definition = FirebaseEventsFactory)
            single(definition = FirebaseUserPropertiesFactory)
            single(definition = FirebaseUserPropertyUpdaterFactory)
            single(definition = KruxSegmentsFactory)
            single(definition = PageViewSenderFactory)
            single(definition = PersonalizationAnalyticsFactory)
            single(definition = VisitIdFactory)
        }
    }
}
