/*
 * Carries a Safe value plus login and settings click callbacks.
 */
package fi.hs.android.front

import fi.hs.android.common.api.auth.Safe

data class HeaderData(
    val safe: Safe,
    val onLoginClick: () -> Unit,
    val onSettingsClick: () -> Unit
)
