/*
 * Registers the app's shared services in Koin by binding each interface type to a factory as a
 * single definition. The value is an extension lambda on Module, so nothing is registered until it
 * is applied to a Module, for example by invoking it inside a module block. Each binding is
 * created on first request for its type, and later requests get that same instance.
 */
package fi.fenravo.snap.app.koin

import com.squareup.moshi.Moshi
import fi.hs.android.common.api.InForegroundStateHolder
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.providers.TooltipProvider
import fi.hs.android.common.network.NetworkClient
import fi.hs.android.database.AbstractDatabase
import fi.hs.android.database.Database
import fi.hs.android.database.EditionDatabase
import fi.selbenix.ads.AdManager
import org.koin.core.module.Module

/**
 * The order of these calls does not set creation order: each factory runs when its type is first
 * resolved, so a factory can get() another binding regardless of its position here.
 */
val SnapModuleConfig: Module.() -> Unit = {
    // Every app-wide dependency is a root-scope singleton
    single<Moshi>(definition = SnapMoshiFactory)
    single<AbstractDatabase.UrlLoader>(definition = UrlLoaderFactory)
    single<AbstractDatabase.CacheControlLoader>(definition = CacheControlLoaderFactory)
    single<AdManager>(definition = AdManagerFactory)
    single<BuildConfigProvider>(definition = BuildConfigProviderFactory)
    single<Database>(definition = DatabaseFactory)
    single<EditionNetworkClient>(definition = EditionNetworkClientFactory)
    single<EditionDatabase>(definition = EditionDatabaseFactory)
    single<UserAgentInterceptor>(definition = UserAgentInterceptorDefinition)
    single<DataBindingComponentsProvider>(definition = DataBindingComponentsProviderFactory)
    single<InForegroundStateHolder>(definition = InForegroundStateHolderFactory)
    single<Network>(definition = NetworkWrapperFactory)
    single<NetworkClient>(definition = NetworkClientFactory)
    single<TooltipProvider>(definition = TooltipProviderFactory)
}
