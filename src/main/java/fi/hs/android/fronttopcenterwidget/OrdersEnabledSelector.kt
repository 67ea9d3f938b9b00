/*
 * Reads the orders-enabled flag from remote config, for mapping to a boolean.
 */
package fi.hs.android.fronttopcenterwidget

import fi.hs.android.common.api.config.RemoteConfig

val OrdersEnabledSelector: (RemoteConfig) -> Boolean = { it.ordersEnabled }
