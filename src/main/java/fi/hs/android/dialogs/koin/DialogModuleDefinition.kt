/*
 * Registers one shared DialogProviderImpl as the DialogProvider binding, resolving its five
 * dependencies from the container, and passes that definition to snapModule to build dialogModule.
 */
package fi.hs.android.dialogs.koin

import fi.hs.android.common.api.providers.DialogProvider
import com.fenravo.android.koin.snapModule
import org.koin.core.module.Module

/**
 * Delegating Function1 to the lambda lets the object itself be passed wherever a
 * Module-configuring function is expected.
 */
internal object DialogModuleDefinition : Function1<Module, Unit> by {
    it.single<DialogProvider> {
        DialogProviderImpl(
            analytics = get(),
            safeLoginManager = get(),
            safeManager = get(),
            remoteConfigComponent = get(),
            settings = get()
        )
    }
}

val dialogModule = snapModule(module = DialogModuleDefinition)
