package fi.pridarel.player2.fragments

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.players.domain.PridarelPlayer

/**
 * Implemented by the activity that hosts the player fragments: the player in use and what it
 * runs on.
 */
interface PlayerEnvironmentProvider {
    val player: DefaultValueSubject<PridarelPlayer>
    val environment: PridarelEnv
    val gatlingRepository: GatlingRepository
}
