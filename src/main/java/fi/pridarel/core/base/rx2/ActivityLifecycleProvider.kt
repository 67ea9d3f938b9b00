package fi.pridarel.core.base.rx2

/**
 * The activity a player lives in, handed to the players that follow its lifecycle.
 */
interface ActivityLifecycleProvider
