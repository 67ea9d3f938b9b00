package fi.hs.android.remoteconfig

/**
 * The values the app uses until remote config has been fetched: a front page feed, a weather
 * page, the picture sizes and the brand and backend the config is meant for.
 */
internal fun remoteConfigDefaults(processor: ConditionProcessor): Map<String, Any> {
    BACKEND_CONDITIONS.forEach { (name, flavor) ->
        processor.addCondition(name, "app.userProperty['backendType'].exactlyMatches(['$flavor'])")
    }
    return mapOf(
        "user_property_brand" to "news",
        "user_property_backend_type" to processor.getValue(
            "not available",
            *BACKEND_CONDITIONS.map { (name, flavor) -> ConditionalValue(name, flavor) }.toTypedArray()
        ),
        "available_picture_sizes" to "[320,640,1080]",
        "default_picture_size" to "640",
        "default_landing_page_id" to "front",
        "feed_pagesV3" to """[{"type":"feed","name":"Etusivu","id":"front","feedType":"frontPage","url":"boa:/front?start={start}&count={count}"}]""",
        "feature_pages" to """[{"type":"feature","name":"Sää","id":"weather","featureType":"weather"}]""",
        "webview_pages" to "[]",
        "link_pages" to "[]",
        "bottom_menu" to """["front"]""",
        "side_menu" to "[]",
        "icons" to """{"front":{"active":"","inactive":""}}""",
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
    )
}

private val BACKEND_CONDITIONS = listOf("dev" to "dev", "test" to "test", "qa" to "qa", "prod" to "prod")
