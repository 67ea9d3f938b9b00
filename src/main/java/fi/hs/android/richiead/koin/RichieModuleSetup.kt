package fi.hs.android.richiead.koin

import fi.hs.android.richiead.RichieAdCacheViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import com.fenravo.android.koin.snapModule
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

object RichieModuleSetup : Function1<Module, Unit> {
  public override fun invoke(module: Module) {
    val defOptions = module.makeOptions(false, false)
    var root = module.rootScope
    var instanceFactory = RichieAdCacheViewModelFactory
    var indexedValue = Kind.Factory
    var it = emptyList<KClass<*>>()
    val primaryTypeAdCache = RichieAdCacheViewModel::class
    val definition = BeanDefinition(
        root,
        primaryTypeAdCache,
        null,
        instanceFactory,
        indexedValue,
        it,
        defOptions
    )
    module.definitions.addDefinition(definition)
    definition.setIsViewModel()
  }
}

val richieModule = snapModule(module = RichieModuleSetup)
