/*
 * Maps the app's backend endpoints and URL parts to Android string resources, grouped by service
 * into inner classes that Endpoints builds once and exposes as boa, safe, userAnalytics, weather
 * and stockTickers. Each grouped value is a delegated read-only property made by string, stringOpt
 * or stringByFlavor, which wrap a resource id in a readOnlyProperty lambda that reads it through a
 * Context. Optional entries may come back as null. Flavor-dependent entries come back as a
 * function, so callers must pass a BackendFlavor when they use them.
 */
package fi.hs.android.common.api.config

import android.content.Context
import androidx.annotation.StringRes
import com.fenravo.android.extensions.getStringOpt
import com.fenravo.android.readOnlyProperty
import fi.hs.android.common.api.R

@SuppressWarnings("TooManyFunctions")
class Endpoints(private val context: Context) {

    /**
     * Required entry: the delegate is typed as non-null String and its value comes from
     * context.getString for the given id.
     */
    private fun string(@StringRes resId: Int) = readOnlyProperty<ContextHolder, String> { context.getString(resId) }
    /**
     * Optional entry: yields null when getStringOpt returns null, or when predicate, run on the
     * context, returns false. The default predicate always passes, so then only the resource
     * decides.
     */
    private fun stringOpt(
        @StringRes resId: Int,
        predicate: Context.() -> Boolean = { true }
    ) = readOnlyProperty<ContextHolder, String?> {
        context.getStringOpt(resId)?.takeIf { predicate(context) }
    }

    /**
     * Common parent type of the nested endpoint groups. The delegates from string, stringOpt and
     * stringByFlavor are typed on it, so any of those groups can use them.
     */
    interface ContextHolder {

        val context: Context
    }

    @SuppressWarnings("TooManyFunctions")
    inner class Boa(override val context: Context = this@Endpoints.context) : ContextHolder {

        /**
         * Both article-saving endpoints become null when isArticleSavingEnabled is false for the
         * context, even if the resource has a value, so callers must treat null as saving being
         * unavailable.
         */
        val saveArticle by stringOpt(R.string.endpoint_boa_save_article) { isArticleSavingEnabled() }
        val savedArticleIds by stringOpt(R.string.endpoint_boa_saved_article_ids) { isArticleSavingEnabled() }
        val followTag by stringOpt(R.string.endpoint_boa_follow_tag)
        // BOA article/personal intro/comments
        val article by string(R.string.endpoint_boa_article)
        val comments by string(R.string.endpoint_boa_comments)
        val personalIntro by stringOpt(R.string.endpoint_boa_personal_intro)
        // BOA user tags
        val tagFeed by stringOpt(R.string.endpoint_boa_tag_feed)
        val userTags by stringOpt(R.string.endpoint_boa_user_tags)
        val userTagIds by stringOpt(R.string.endpoint_boa_user_tag_ids)
        // BOA search
        val searchAutocompleteSuggestions
            by string(R.string.endpoint_boa_search_autocomplete_suggestions)
        val search by string(R.string.endpoint_boa_search)
        val suggestedTags by stringOpt(R.string.endpoint_boa_suggested_tags)
        // BOA papers
        val papers by string(R.string.endpoint_boa_papers)
        val archive by string(R.string.endpoint_boa_archive)
        val archiveAvailability by string(R.string.endpoint_boa_archive_availability)
        val edition by string(R.string.endpoint_boa_edition)
        /**
         * Created while Boa initializes. Library's default context reads Boa's constructor
         * property, which is already set before this body runs.
         */
        val library = Library()

        inner class Library(override val context: Context = this@Boa.context) : ContextHolder {

            val favourites by string(R.string.endpoint_boa_library_favourites)
            val saveFavourite by string(R.string.endpoint_boa_library_save_favourite)
            val weeklyBook by string(R.string.endpoint_boa_library_weekly_book)
            val saveWeeklyBook by string(R.string.endpoint_boa_library_save_weekly_book)
        }
    }

    inner class Safe(override val context: Context = this@Endpoints.context) : ContextHolder {

        val login by string(R.string.endpoint_safe_start_login)
        val registration by string(R.string.endpoint_safe_registration)
        val sessionToken by string(R.string.endpoint_safe_session_token)
        val attachInAppSubscriptionToAnonymous by
            string(R.string.endpoint_safe_attach_subscription_user_anonymous)
        val attachInAppSubscriptionToFenravo by
            string(R.string.endpoint_safe_attach_subscription_user_fenravo)
        val finalizeInAppSubscriptionPurchaseToAnonymous by
            string(R.string.endpoint_safe_attach_subscription_user_anonymous)
        val finalizeInAppSubscriptionPurchaseToFenravo by
            string(R.string.endpoint_safe_finalize_subscription_user_fenravo)
        val socialLogin by string(R.string.endpoint_safe_social_login)
        /**
         * Unlike the plain strings, subscribe, fue and softPaywall each hold a function. Callers
         * read the property and then call it with a BackendFlavor, e.g. safe.subscribe(flavor), to
         * get the string.
         */
        val subscribe by stringByFlavor(
            R.string.endpoint_safe_subscribe_dev,
            R.string.endpoint_safe_subscribe_test,
            R.string.endpoint_safe_subscribe_qa,
            R.string.endpoint_safe_subscribe_prod
        )
        val fue by stringByFlavor(
            R.string.endpoint_safe_fue_dev,
            R.string.endpoint_safe_fue_test,
            R.string.endpoint_safe_fue_qa,
            R.string.endpoint_safe_fue_prod
        )
        val softPaywall by stringByFlavor(
            R.string.endpoint_safe_soft_paywall_dev,
            R.string.endpoint_safe_soft_paywall_test,
            R.string.endpoint_safe_soft_paywall_qa,
            R.string.endpoint_safe_soft_paywall_prod
        )
        val paywall by string(R.string.endpoint_safe_paywall)
        val logout by string(R.string.endpoint_safe_log_out)
        val richie by string(R.string.endpoint_safe_richie)
        val responseMatchers = ResponseMatchers()
        val parameters = Parameters()

        /**
         * Values that callers look for in a login response: the query parameter name for the token
         * and the path segment that marks a successful login.
         */
        inner class ResponseMatchers(override val context: Context = this@Safe.context) :
            ContextHolder {

            val tokenQueryParameter by
                string(R.string.endpoint_safe_response_matcher_token_query_parameter)
            val loginSuccessPathSegment by
                string(R.string.endpoint_safe_response_matcher_login_success_path_segment)
        }

        /**
         * Parameter names used by the Safe endpoints, read from resources like the other entries.
         */
        inner class Parameters(override val context: Context = this@Safe.context) : ContextHolder {

            val accessToken by string(R.string.endpoint_safe_param_access_token)
            val loginDone by string(R.string.endpoint_safe_param_login_done)
        }
    }

    /**
     * Analytics endpoints. This group's article entry is separate from Boa's article, because each
     * one reads its own resource id.
     */
    inner class UserAnalytics(override val context: Context = this@Endpoints.context) :
        ContextHolder {

        val impressions by string(R.string.endpoint_ua_impressions)
        val pageview by string(R.string.endpoint_ua_pageview)
        val article by string(R.string.endpoint_ua_article)
    }

    inner class Weather(override val context: Context = this@Endpoints.context) : ContextHolder {

        val forecast by string(R.string.endpoint_weather_forecast)
        val today by string(R.string.endpoint_weather_today)
        val cities by string(R.string.endpoint_weather_cities)
    }

    inner class StockTickers(override val context: Context = this@Endpoints.context) : ContextHolder {

        val symbol by string(R.string.endpoint_stock_ticker_symbol)
    }

    /**
     * Each group is built once, as Endpoints is constructed. The context constructor property is
     * already set by then, so every default context is that Context.
     */
    val boa = Boa()

    val safe = Safe()

    val userAnalytics = UserAnalytics()

    val weather = Weather()

    val stockTickers = StockTickers()

    // Resolves to a function that picks the endpoint matching the given backend flavor
    private fun stringByFlavor(
        @StringRes devResId: Int,
        @StringRes testResId: Int,
        @StringRes qaResId: Int,
        @StringRes prodResId: Int
    ) = readOnlyProperty<ContextHolder, (BackendFlavor) -> String> {
        { flavor -> context.stringByFlavor(flavor, devResId, testResId, qaResId, prodResId) }
    }
}
