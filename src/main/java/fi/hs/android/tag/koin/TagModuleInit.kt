/*
 * Registers tag dependencies in a Koin module, each as a single instance.
 */
package fi.hs.android.tag.koin

import fi.hs.android.common.api.providers.CardProvider
import com.fenravo.android.koin.snapModule
import org.koin.core.module.Module

object TagModuleInit : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single {
                // Both arguments are resolved by type from Koin, so a ComponentProvider and a
                // UserTagsService must be registered for this to be built.
                DelegateProvider(get(), get())
            }
            // Bound as CardProvider.Tag, so lookups by that type get this instance; this passes
            // the Koin scope.
            single<CardProvider.Tag> { TagCardProvider(this) }
        }
    }
}

val tagModule = snapModule(module = TagModuleInit)
