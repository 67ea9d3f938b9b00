/*
 * Each constant's key is the parameter name Firebase receives, which is the constant name in lower
 * case. PAGE_ keys describe the viewed page, USER_KRUX_SEGMENTS describes the user, and the EVENT_
 * keys carry a custom event's category, action and label.
 */
package fi.hs.android.analytics

/**
 * Parameter names of the Firebase events the app logs.
 */
enum class EventKey(val key: String) {
    PAGE_PAGE_ID("page_page_id"),
    PAGE_PUBLISHED_DATE("page_published_date"),
    PAGE_PAGE_NAME("page_page_name"),
    PAGE_PAGE_TITLE("page_page_title"),
    PAGE_FULL_CATEGORY("page_full_category"),
    PAGE_CATEGORY("page_category"),
    PAGE_THEME_TAGS("page_theme_tags"),
    PAGE_AUTHOR("page_author"),
    PAGE_CONTENT_LENGTH("page_content_length"),
    PAGE_PAGE_TYPE("page_page_type"),
    PAGE_SOURCE("page_source"),
    PAGE_ORIENTATION("page_orientation"),
    PAGE_PAYWALL_STATUS("page_paywall_status"),
    USER_KRUX_SEGMENTS("user_krux_segments"),
    EVENT_CATEGORY("event_category"),
    EVENT_ACTION("event_action"),
    EVENT_LABEL("event_label")
}
