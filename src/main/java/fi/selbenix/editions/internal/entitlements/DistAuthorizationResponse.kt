package fi.selbenix.editions.internal.entitlements

import fi.selbenix.editions.internal.model.AlertConfiguration
import fi.selbenix.editions.internal.model.ProductAccessInformation
import org.json.JSONObject

/**
 * One answer of the issues authorization service.
 */
class DistAuthorizationResponse internal constructor(
    val authenticated: Boolean,
    val loginCredentialsAuthorized: Boolean,
    val authorization: DistAuthorization?,
    val token: String?,
    val maggioBearerToken: String?,
    val userDisplayName: String?,
    val alertDescription: AlertConfiguration?,
    val productAccessInformation: ProductAccessInformation?,
    val analyticsAttributes: JSONObject?,
)
