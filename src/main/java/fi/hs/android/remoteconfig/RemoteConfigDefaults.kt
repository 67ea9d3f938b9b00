/*
 * Builds the default remote config as a map from key to value, first registering one backend
 * condition on the given processor for each entry of BACKEND_CONDITIONS. Most values are text:
 * lists and objects are JSON held in strings, and durations are words such as "30 minutes". The
 * map's values are non-null Any, which is why absent objects are written as the text "null" rather
 * than a Kotlin null. The one computed entry is the backend type, built by processor.getValue from
 * the fallback "not available" and one ConditionalValue per backend.
 */
package fi.hs.android.remoteconfig

/**
 * The values the app uses until remote config has been fetched: a page of each feed and feature
 * type, held by the bottom and side menus, the session timeouts, the picture sizes and the brand
 * and backend the config is meant for; comments, orders, the papers' auto-download and the
 * home-screen widget's feed on, with the times of the timed jobs. What needs a service that is not
 * among the app's servers stays off or blank: Facebook and Google sign-in, the CDP and consent
 * privacy manager ids, the soft paywall, the settings' and onboarding's info pages.
 */
internal fun remoteConfigDefaults(processor: ConditionProcessor): Map<String, Any> {
    // Each pair yields a condition on the backendType user property; for ("qa", "qa") the
    // expression is app.userProperty['backendType'].exactlyMatches(['qa']). Every call of this
    // function calls addCondition again for all four names.
    BACKEND_CONDITIONS.forEach { (name, flavor) ->
        processor.addCondition(name, "app.userProperty['backendType'].exactlyMatches(['$flavor'])")
    }
    // The page ids cross-reference one another. side_menu lists each of the six feed and eight
    // feature page ids exactly once, bottom_menu picks four feed ids, and icons covers those four
    // plus "menu", so renaming a page id means changing it in each list. icons expands each id
    // into an entry such as
    // "front":{"active":...menu_icon_front_active,"inactive":...menu_icon_front_inactive}, whose
    // values are android.resource addresses. Feed urls carry {start} and {count} placeholders,
    // only the saved feed uses the boa+authenticated scheme, and home_screen_widget_endpoint
    // repeats the front feed's url. default_picture_size 640 is one of the three available sizes.
    return mapOf(
        "user_property_brand" to "news",
        "user_property_backend_type" to processor.getValue(
            "not available",
            *BACKEND_CONDITIONS.map { (name, flavor) -> ConditionalValue(name, flavor) }.toTypedArray()
        ),
        "available_picture_sizes" to "[320,640,1080]",
        "default_picture_size" to "640",
        "default_landing_page_id" to "front",
        "feed_pagesV3" to """[
            {"type":"feed","name":"Etusivu","id":"front","feedType":"frontPage","url":"boa:/front?start={start}&count={count}","topBarWidgets":["weather"]},
            {"type":"feed","name":"Uusimmat","id":"latest","feedType":"latestNews","url":"boa:/latest?start={start}&count={count}","topBarWidgets":["notifications"]},
            {"type":"feed","name":"Oma etusivu","id":"personal","feedType":"personal","url":"boa:/personal?start={start}&count={count}","topBarWidgets":["savedArticles"]},
            {"type":"feed","name":"Seuratut aiheet","id":"tags","feedType":"followedTags","url":"boa:/tags?start={start}&count={count}"},
            {"type":"feed","name":"Tallennetut","id":"saved","feedType":"savedArticles","url":"boa+authenticated:/saved?start={start}&count={count}"},
            {"type":"feed","name":"Haku","id":"search","feedType":"search","url":"boa:/search?start={start}&count={count}"}]""",
        "feature_pages" to """[
            {"type":"feature","name":"Näköislehti","id":"papers","featureType":"papers","topBarWidgets":["archive"]},
            {"type":"feature","name":"Kirjasto","id":"library","featureType":"library"},
            {"type":"feature","name":"Podcastit","id":"podcasts","featureType":"podcasts"},
            {"type":"feature","name":"Kuuntele","id":"audio","featureType":"audio"},
            {"type":"feature","name":"Sää","id":"weather","featureType":"weather"},
            {"type":"feature","name":"Ilmoitukset","id":"notifications","featureType":"notifications"},
            {"type":"feature","name":"Asetukset","id":"settings","featureType":"settings"},
            {"type":"feature","name":"Arvioi sovellus","id":"rating","featureType":"rating"}]""",
        "webview_pages" to "[]",
        "link_pages" to "[]",
        "bottom_menu" to """["front","latest","personal","search"]""",
        "side_menu" to """[
            {"name":"Uutiset","pages":["front","latest","personal","tags","saved","search"]},
            {"name":"Palvelut","pages":["papers","library","podcasts","audio","weather"]},
            {"name":"Sovellus","pages":["notifications","settings","rating"]}]""",
        "icons" to listOf("front", "latest", "personal", "search", "menu").joinToString(",", "{", "}") { id ->
            """"$id":{"active":"${menuIcon(id, "active")}","inactive":"${menuIcon(id, "inactive")}"}"""
        },
        "split_tests" to "[]",
        "sticky_cards" to "[]",
        "audio_sources" to """[{"type":"feedPage","id":"front"},{"type":"feedPage","id":"latest"},
            {"type":"savedArticles","id":"saved"},{"type":"edition","name":"Näköislehti"},
            {"type":"deeplink","name":"Viikon podcast","url":"https://podcasts.publisher.example/viikon-podcast/feed.xml"}]""",
        "in_article_ads" to """{"ads":[]}""",
        "ads_forbidden_keywords" to "[]",
        "allowed_krux_segments" to "[]",
        "article_bottom_ad" to "null",
        "cover_ad" to "null",
        "release_cardV2" to "null",
        "stock_markets_widget" to "null",
        "personalized_front_page_setting" to "null",
        "ad_lazy_loading_screen_heights_before_loading_articles" to "0",
        "ad_lazy_loading_screen_heights_before_loading_feeds" to "0",
        "auto_download_enabled" to "true",
        "auto_download_max_delay" to "10 minutes",
        "cdp_development_id" to "",
        "cdp_production_id" to "",
        "comments_enabled" to "true",
        "consent_privacy_manager_id" to "",
        "consent_refresh_interval" to "30 minutes",
        "facebook_auth_enabled" to "false",
        "google_auth_enabled" to "false",
        "home_screen_widget_endpoint" to "boa:/front?start={start}&count={count}",
        "iap_product_id_digi_monthly" to "digi_monthly",
        "listen_audio_from_notifications" to "true",
        "onboarding_ad_no_show_period" to "7 days",
        "onboarding_card_display_delay_between_cards" to "24 hours",
        "onboarding_card_display_duration" to "5 days",
        "onboarding_location_permission_info_url" to "",
        "orders_enabled" to "true",
        "personal_data_randomized_delay_range" to "20 minutes",
        "personal_data_refresh_interval" to "5 minutes",
        "setting_url_account_based_targeting_description" to "",
        "setting_url_app_based_targeting_description" to "",
        "setting_url_customer_service" to "",
        "setting_url_info_for_advertisers" to "",
        "setting_url_personalized_front_page" to "",
        "setting_url_privacy_description" to "",
        "setting_url_privacy_policy" to "",
        "setting_url_terms_of_use" to "",
        "soft_paywall_display_interval" to "0",
        "soft_paywall_enabled" to "false",
        "user_session_timeout_default" to "30 minutes",
        "user_session_timeout_article" to "30 minutes",
        "user_session_timeout_edition" to "30 minutes",
        "user_session_timeout_feed" to "30 minutes",
        "user_session_timeout_image_gallery" to "30 minutes",
        "user_session_timeout_settings" to "30 minutes",
        "user_session_timeout_video_player" to "30 minutes",
        "user_session_timeout_webview" to "30 minutes",
    )
}

/** A menu icon of the app's own drawables, which the menu loads as it loads an image address. */
private fun menuIcon(id: String, state: String) =
    "android.resource://com.seltemex.kioski.satakunnankansa/drawable/menu_icon_${id}_$state"

/**
 * Pairs of condition name and backend flavor. The name labels both the condition and its
 * ConditionalValue, while the flavor is quoted into the match expression and paired with the name
 * in ConditionalValue. Adding an entry here adds both a condition and a conditional value for that
 * backend.
 */
private val BACKEND_CONDITIONS = listOf("dev" to "dev", "test" to "test", "qa" to "qa", "prod" to "prod")
