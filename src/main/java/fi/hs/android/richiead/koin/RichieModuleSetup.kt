/*
 * Registers the ad cache view model through Koin's viewModel DSL using its factory, and
 * richieModule passes this setup to snapModule.
 */
package fi.hs.android.richiead.koin

import com.fenravo.android.koin.snapModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object RichieModuleSetup : Function1<Module, Unit> {
  public override fun invoke(module: Module) {
    module.viewModel { RichieAdCacheViewModelFactory(this, it) }
  }

}

val richieModule = snapModule(module = RichieModuleSetup)
