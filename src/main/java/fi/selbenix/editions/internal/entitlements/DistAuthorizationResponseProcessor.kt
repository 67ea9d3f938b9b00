/*
 * Applies an authorization response to app state and then classifies the login outcome. Product
 * access information and analytics attributes are handled first on every call. A null
 * didTryAuthentication returns OK at that point. Otherwise the token goes to SharedPreferences
 * under "maggio-token", the display name goes to the publisher store and the alert configuration
 * goes to the alert store. The result is then chosen from didTryAuthentication and the response's
 * authenticated and loginCredentialsAuthorized flags. Null stores or a null handler make their
 * updates no-ops.
 */
package fi.selbenix.editions.internal.entitlements

import android.content.SharedPreferences

import fi.selbenix.editions.internal.model.AlertConfiguration
import fi.selbenix.editions.internal.model.IssuesJsonAlertConfigurationStore
import fi.selbenix.editions.internal.model.ProductAccessInformation
import fi.selbenix.editions.internal.model.ProductAccessInformationProvider
import fi.selbenix.editions.internal.model.PublisherData
import fi.selbenix.editions.internal.model.PublisherDataStore

import org.json.JSONObject

/**
 * The stores and the analytics handler are optional; when one is null, the matching part of the
 * response is dropped.
 */
class DistAuthorizationResponseProcessor internal constructor(
        private val sharedPreferences: SharedPreferences,
        private val publisherDataStore: PublisherDataStore?,
        private val issuesJsonAlertConfigurationStore: IssuesJsonAlertConfigurationStore?,
        private val analyticsAttributesHandler: ((JSONObject) -> Unit)?
) {
    enum class Result {
        OK,
        BAD_CREDENTIALS,
        NO_AUTH_FOR_CREDENTIALS,
        DID_NOT_AUTHENTICATE
    }

    private val productAccessInformationProvider: ProductAccessInformationProvider = ProductAccessInformationProvider.INSTANCE

    /**
     * The default false means a caller that omits the flag still gets every store update, but
     * always gets DID_NOT_AUTHENTICATE.
     */
    fun processResponse(response: DistAuthorizationResponse, didTryAuthentication: Boolean? = false) : Result {
        val productAccessInformation: ProductAccessInformation? = response.productAccessInformation
        if (productAccessInformation != null) {
            productAccessInformationProvider.productAccessInformation = productAccessInformation
        }

        val analyticsAttributes: JSONObject? = response.analyticsAttributes
        if (analyticsAttributes != null) {
            analyticsAttributesHandler?.invoke(analyticsAttributes)
        }

        // Null returns before the token, display name and alert configuration are stored, so those
        // fields are ignored.
        if (didTryAuthentication == null) {
            return Result.OK;
        }

        val token = response.token
        // A null or blank token leaves any previously saved token untouched.
        if (!token.isNullOrBlank()) {
            sharedPreferences.edit().putString("maggio-token", token).apply()
        }

        val userDisplayName = response.userDisplayName
        if (!userDisplayName.isNullOrBlank()) {
            publisherDataStore?.publisherData = PublisherData(userDisplayName)
        }

        val alertDescription: AlertConfiguration? = response.alertDescription
        if (alertDescription != null) {
            issuesJsonAlertConfigurationStore?.setAlertConfiguration(alertDescription)
        }

        // Worked cases: true, authenticated=false gives BAD_CREDENTIALS; true, authenticated=true,
        // authorized=false gives NO_AUTH_FOR_CREDENTIALS; true, true, true gives OK; false gives
        // DID_NOT_AUTHENTICATE whatever the flags.
        return when {
            (didTryAuthentication && !response.authenticated) -> Result.BAD_CREDENTIALS
            (didTryAuthentication && response.authenticated && !response.loginCredentialsAuthorized) -> Result.NO_AUTH_FOR_CREDENTIALS
            (!didTryAuthentication)-> Result.DID_NOT_AUTHENTICATE
            else -> Result.OK
        }
    }
}
