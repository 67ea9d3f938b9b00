/*
 * Resolves each remote config setting to the key name it is read under. The base name comes from a
 * string resource, and a version number above 1 is appended to it. The name is resolved through a
 * Context each time value is called, and nothing is cached. Entries that leave version at its
 * default of 1 use the resource text unchanged, so only entries that pass an explicit version get
 * a suffix.
 */
package fi.hs.android.remoteconfig

import android.content.Context
import androidx.annotation.StringRes

/**
 * XML defined server-to-client config keys
 */
enum class Key(
    @StringRes private val bodyRes: Int,
    private val version: Int = 1
) {

    /**
     * Like most entries, this one keeps the default version 1, so its key is exactly its string
     * resource. Only FEED_PAGES and RELEASE_CARD below pass a different version.
     */
    AD_LAZY_LOADING_SCREEN_HEIGHTS_BEFORE_LOADING_ARTICLES(R.string.remote_config_ad_lazy_loading_screen_heights_before_loading_articles),
    AD_LAZY_LOADING_SCREEN_HEIGHTS_BEFORE_LOADING_FEEDS(R.string.remote_config_ad_lazy_loading_screen_heights_before_loading_feeds),
    ADS_FORBIDDEN_KEYWORDS(R.string.remote_config_ads_forbidden_keywords),
    ALLOWED_KRUX_SEGMENTS(R.string.remote_config_allowed_krux_segments),
    ARTICLE_BOTTOM_AD(R.string.remote_config_article_bottom_ad),
    AUDIO_SOURCES(R.string.remote_config_audio_sources),
    AUTO_DOWNLOAD_ENABLED(R.string.remote_config_auto_download_enabled),
    AUTO_DOWNLOAD_MAX_DELAY(R.string.remote_config_auto_download_max_delay),
    AVAILABLE_PICTURE_SIZES(R.string.remote_config_available_picture_sizes),
    BOTTOM_MENU(R.string.remote_config_bottom_menu),
    CDP_DEVELOPMENT_ID(R.string.remote_config_cdp_development_id),
    CDP_PRODUCTION_ID(R.string.remote_config_cdp_production_id),
    COMMENTS_ENABLED(R.string.remote_config_comments_enabled),
    CONSENT_PRIVACY_MANAGER_ID(R.string.remote_config_consent_privacy_manager_id),
    CONSENT_REFRESH_INTERVAL(R.string.remote_config_consent_refresh_interval),
    COVER_AD(R.string.remote_config_cover_ad),
    DEFAULT_PICTURE_SIZE(R.string.remote_config_default_picture_size),
    DEFAULT_LANDING_PAGE_ID(R.string.remote_config_default_landing_page_id),
    FACEBOOK_AUTH_ENABLED(R.string.remote_config_facebook_auth_enabled),
    FEATURE_PAGES(R.string.remote_config_feature_pages),
    /**
     * With version 3, this key resolves to the resource text followed by V3, not the bare resource
     * text, so any remote value stored under the bare name is not the one read for this entry.
     */
    FEED_PAGES(R.string.remote_config_feed_pages, version = 3),
    GOOGLE_AUTH_ENABLED(R.string.remote_config_google_auth_enabled),
    HOME_SCREEN_WIDGET_ENDPOINT(R.string.remote_config_home_screen_widget_endpoint),
    IAP_PRODUCT_ID_DIGI_MONTHLY(R.string.remote_config_iap_product_id_digi_monthly),
    ICONS(R.string.remote_config_icons),
    IN_ARTICLE_ADS(R.string.remote_config_in_article_ads),
    LINK_PAGES(R.string.remote_config_link_pages),
    LISTEN_AUDIO_FROM_NOTIFICATIONS(R.string.remote_config_listen_audio_from_notifications),
    ONBOARDING_AD_NO_SHOW_PERIOD(R.string.remote_config_onboarding_ad_no_show_period),
    ONBOARDING_CARD_DISPLAY_DELAY_BETWEEN_CARDS(R.string.remote_config_onboarding_card_display_delay_between_cards),
    ONBOARDING_CARD_DISPLAY_DURATION(R.string.remote_config_onboarding_card_display_duration),
    ONBOARDING_LOCATION_PERMISSION_INFO_URL(R.string.remote_config_onboarding_location_permission_info_url),
    ORDERS_ENABLED(R.string.remote_config_orders_enabled),
    PERSONAL_DATA_RANDOMIZED_DELAY_RANGE(R.string.remote_config_personal_data_randomized_delay_range),
    PERSONAL_DATA_REFRESH_INTERVAL(R.string.remote_config_personal_data_refresh_interval),
    PERSONALIZED_FRONT_PAGE_SETTING(R.string.remote_config_personalized_front_page_setting),
    /**
     * With version 2, this key resolves to the resource text followed by V2, so changing this
     * number changes which remote key is read.
     */
    RELEASE_CARD(R.string.remote_config_release_card, version = 2),
    SETTING_URL_ACCOUNT_BASED_TARGETING_DESCRIPTION(R.string.remote_config_setting_url_account_based_targeting_description),
    SETTING_URL_APP_BASED_TARGETING_DESCRIPTION(R.string.remote_config_setting_url_app_based_targeting_description),
    SETTING_URL_CUSTOMER_SERVICE(R.string.remote_config_setting_url_customer_service),
    SETTING_URL_INFO_FOR_ADVERTISERS(R.string.remote_config_setting_url_info_for_advertisers),
    SETTING_URL_PERSONALIZED_FRONT_PAGE(R.string.remote_config_setting_url_personalized_front_page),
    SETTING_URL_PRIVACY_DESCRIPTION(R.string.remote_config_setting_url_privacy_description),
    SETTING_URL_PRIVACY_POLICY(R.string.remote_config_setting_url_privacy_policy),
    SETTING_URL_TERMS_OF_USE(R.string.remote_config_setting_url_terms_of_use),
    SIDE_MENU(R.string.remote_config_side_menu),
    SOFT_PAYWALL_DISPLAY_INTERVAL(R.string.remote_config_soft_paywall_display_interval),
    SOFT_PAYWALL_ENABLED(R.string.remote_config_soft_paywall_enabled),
    SPLIT_TESTS(R.string.remote_config_split_tests),
    STICKY_CARDS(R.string.remote_config_sticky_cards),
    STOCK_MARKETS_WIDGET(R.string.remote_config_stock_markets_widget),
    USER_PROPERTY_BRAND(R.string.remote_config_user_property_brand),
    USER_PROPERTY_BACKEND_TYPE(R.string.remote_config_user_property_backend_type),
    USER_SESSION_TIMEOUT_ARTICLE(R.string.remote_config_user_session_timeout_article),
    USER_SESSION_TIMEOUT_DEFAULT(R.string.remote_config_user_session_timeout_default),
    USER_SESSION_TIMEOUT_EDITION(R.string.remote_config_user_session_timeout_edition),
    USER_SESSION_TIMEOUT_FEED(R.string.remote_config_user_session_timeout_feed),
    USER_SESSION_TIMEOUT_IMAGE_GALLERY(R.string.remote_config_user_session_timeout_image_gallery),
    USER_SESSION_TIMEOUT_SETTINGS(R.string.remote_config_user_session_timeout_settings),
    USER_SESSION_TIMEOUT_VIDEO_PLAYER(R.string.remote_config_user_session_timeout_video_player),
    USER_SESSION_TIMEOUT_WEBVIEW(R.string.remote_config_user_session_timeout_webview),
    WEBVIEW_PAGES(R.string.remote_config_webview_pages),
    /**
     * This semicolon ends the list of constants. Kotlin needs it here because the enum declares a
     * member function after its entries.
     */
    ;

    /**
     * Reads the string resource from the given Context on every call and keeps no result. Callers
     * therefore need a Context whenever they resolve a key, and the result depends on the
     * resources that Context exposes.
     */
    fun value(context: Context): String =
        context.getString(bodyRes)
            .let {
                // The when has only two branches: a version above 1 gets a suffix, and any other
                // value, including zero or a negative one, falls through to the plain text.
                when {
                    // Appends a capital V and the number directly, with no separator. For example,
                    // a resource text of abc with version 3 gives abcV3, while the same text with
                    // version 1 stays abc.
                    version > 1 -> "${it}V$version"
                    else -> it
                }
            }

}
