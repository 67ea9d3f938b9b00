/*
 * Holds the application configuration read from a JSON document, with each property bound to a
 * snake_case key through its Gson @SerializedName annotation. It covers service endpoints, content
 * and book URLs, feature flags, an alert, key and iv strings, and the analytics settings. The
 * class has no logic of its own, so any rules about defaults or missing values sit with the code
 * that reads these properties.
 */
package fi.selbenix.common.appconfig

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.analytics.http.HttpAnalyticsConfiguration
import java.net.URL

/**
 * Only five properties are non-null in Kotlin: distApiVersion, appContentUrl,
 * appContentCompositions, bookPrefixUrl and entitlementsWorkerUrl. Every other property is
 * nullable, so callers must handle an absent key. That includes the Boolean? flags, where null is
 * a third state besides true and false. Being a data class, equals compares every property, and
 * for the URL fields that means URL.equals, which may resolve host names over the network.
 */
data class Appconfig(
    @SerializedName("server_name")
    val serverName: String?,
    @SerializedName("dist_api_version")
    val distApiVersion: Int,
    @SerializedName("app_content_url")
    val appContentUrl: URL,
    @SerializedName("app_content_compositions")
    val appContentCompositions: List<String>,
    @SerializedName("book_prefix_url")
    val bookPrefixUrl: URL,
    @SerializedName("book_access_prefix_url")
    val bookAccessPrefixUrl: URL?,
    @SerializedName("album_prefix_url")
    val albumPrefixUrl: URL?,
    @SerializedName("album_access_prefix_url")
    val albumAccessPrefixUrl: URL?,
    @SerializedName("playlist_prefix_url")
    val playlistPrefixUrl: URL?,
    @SerializedName("alert")
    val alert: AlertDescription?,
    @SerializedName("epaper_ad_placement_mode")
    val epaperAdPlacementMode: String?,
    @SerializedName("richie_app_id")
    val richieAppId: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("iv")
    val iv: String?,
    @SerializedName("editions_issue_metadata_url")
    val editionsIssueMetadataUrl: URL?,
    @SerializedName("ratings_prefix_url")
    val ratingsPrefixUrl: URL?,
    @SerializedName("editions_issue_list_url")
    val editionsIssueListUrl: URL?,
    @SerializedName("reading_list_sync_url")
    val readingListSyncUrl: URL?,
    @SerializedName("editions_enable_crosswords")
    val enableCrosswords: Boolean?,
    @SerializedName("reading_position_sync_url")
    val readingPositionSyncUrl: URL?,
    @SerializedName("read_books_list_sync_url")
    val readBooksListSyncUrl: URL?,
    @SerializedName("customer_recommendations_url")
    val customerRecommendationUrl: URL?,
    @SerializedName("product_recommendations_url")
    val productRecommendationUrl: URL?,
    @SerializedName("editions_issue_list_url_template")
    val editionsIssueListUrlTemplate: String?,
    @SerializedName("editions_orgs")
    val editionsOrgs: List<String>?,
    @SerializedName("disable_network_error_reporting")
    val isNetworkErrorReportingDisabled: Boolean?,
    @SerializedName("entitlements_worker_url")
    val entitlementsWorkerUrl: URL,
    @SerializedName("privacy_policy_url")
    val privacyPolicyUrl: URL?,
    @SerializedName("terms_of_use_url")
    val termsOfUseUrl: URL?,
    @SerializedName("feedback_url")
    val feedbackUrl: URL?,
    @SerializedName("web_forgot_password_url")
    val forgotPasswordUrl: URL?,
    @SerializedName("manage_account_url")
    val manageAccountUrl: URL?,
    @SerializedName("faq_url")
    val faqUrl: URL?,
    @SerializedName("emailverify_prefix_url")
    val emailverifyPrefixUrl: URL?,
    @SerializedName("access_token_verify_url")
    val accessTokenVerifyUrl: URL?,
    @SerializedName("contact_url")
    val contactUrl: URL?,
    @SerializedName("analytics_configuration")
    val analyticsConfig: HttpAnalyticsConfiguration?
)
