/*
 * Creates a new RichieAdCacheViewModel on each Koin definition call and does not use the scope or
 * parameters it is given.
 */
package fi.hs.android.richiead.koin

import fi.hs.android.richiead.RichieAdCacheViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RichieAdCacheViewModelFactory : Function2<Scope, DefinitionParameters, RichieAdCacheViewModel> {
  public override fun invoke(scope: Scope, it: DefinitionParameters): RichieAdCacheViewModel =
      RichieAdCacheViewModel()
}
