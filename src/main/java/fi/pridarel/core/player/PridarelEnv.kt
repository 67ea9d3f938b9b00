/*
 * Groups the options, account state, backend profile and analytics API shared by player code.
 */
package fi.pridarel.core.player

import fi.pridarel.core.authentication.AuthenticationState
import fi.pridarel.core.base.utils.BackendProfile
import fi.pridarel.core.player.analytics.AnalyticsApi
import io.reactivex.disposables.CompositeDisposable

class PridarelEnv(
  val options: PridarelEnvOptions,
  @JvmField val account: AuthenticationState,
  val backendProfile: BackendProfile,
  val analyticsApi: AnalyticsApi,
) {
  /**
   * Collects analytics request subscriptions so they can be disposed of together.
   */
  val onGoingAnalyticsRequestDisposables = CompositeDisposable()
}
