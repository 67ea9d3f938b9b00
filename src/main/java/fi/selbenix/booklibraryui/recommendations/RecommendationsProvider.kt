/*
 * Routes recommendation requests to one of two optional RecommendationsNetworking instances, one
 * for customer and one for product, and passes the etag through unchanged.
 */
package fi.selbenix.booklibraryui.recommendations

import fi.selbenix.booklibrary.feed.RecommendationsRequests
import fi.selbenix.rxjava.Single

class RecommendationsProvider(
    private val customerRecommendationsNetworking: RecommendationsNetworking?,
    private val productRecommendationsNetworking: RecommendationsNetworking?,
) {
    /**
     * A missing networking instance gives an error Single instead of throwing, so
     * CompositionRecommendationsFetch can replace it with an empty result.
     */
    private fun recommendationsFrom(
        networking: RecommendationsNetworking?,
        recommendations: RecommendationsRequests,
        etag: String?,
    ): Single<RecommendationsResult> =
        networking?.let {
            it.recommendations(recommendations, etag)
        } ?: Single.error(Exception("no networking available for recommendations"))

    /**
     * The etag defaults to null, so the request is then sent without If-None-Match.
     */
    fun customerRecommendations(
        recommendations: RecommendationsRequests,
        etag: String? = null,
    ): Single<RecommendationsResult> = recommendationsFrom(customerRecommendationsNetworking, recommendations, etag)

    fun productRecommendations(
        recommendations: RecommendationsRequests,
        etag: String? = null,
    ): Single<RecommendationsResult> = recommendationsFrom(productRecommendationsNetworking, recommendations, etag)
}
