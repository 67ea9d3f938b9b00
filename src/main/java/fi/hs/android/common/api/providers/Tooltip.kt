/*
 * Names each tooltip that TooltipProvider can show or pause.
 */
package fi.hs.android.common.api.providers

enum class Tooltip {
    ArticleSavedArticles,
    LandingPage,
    NewsSavedArticles,
    NewsTab,
    Notifications,
    PersonalInterests,
    Weather
}
