/*
 * Builds one recommendations request for each composition member and collects all the replies into
 * one map keyed by member. Each member becomes a Request that uses its customer recommendations if
 * present, or else its product ones. Each Request goes through RecommendationsProvider with its
 * optional etag. A failure for one member is replaced by an empty result, so it does not fail the
 * whole fetch. When no member has anything to request, the Single fails with NoRequestsException.
 */
package fi.selbenix.booklibraryui.recommendations

import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibrary.feed.RecommendationsRequests
import fi.selbenix.common.Assertions
import fi.selbenix.rxjava.Single

class CompositionRecommendationsFetch(
    private val recommendationsProvider: RecommendationsProvider,
) {
    class NoRequestsException : Exception()

    enum class RequestType {
        CUSTOMER,
        PRODUCT,
    }

    data class Request(val member: CompositionMember, val requests: RecommendationsRequests, val type: RequestType, val etag: String?)

    fun fetchRecommendations(
        compositionMembers: List<CompositionMember>,
        etags: Map<CompositionMember, String>? = null,
    ): Single<Map<CompositionMember, RecommendationsResult>> {
        Assertions.assertMainThread()

        val requests = compositionMembers.mapNotNull { compositionMember ->
            val customerRequests = compositionMember.customerRecommendations
            // Members with neither customer nor product requests are dropped, and customer
            // requests win when both exist; for example, a member with only product requests
            // becomes a PRODUCT request.
            val requests: RecommendationsRequests =
                customerRequests ?: compositionMember.productRecommendations ?: return@mapNotNull null
            val type: RequestType = if (customerRequests != null) RequestType.CUSTOMER else RequestType.PRODUCT
            val etag = etags?.get(compositionMember)
            Request(compositionMember, requests, type, etag)
        }

        if (requests.isEmpty()) {
            return Single.error(NoRequestsException())
        }

        val singlesForMember = requests.map { request ->
            when (request.type) {
                RequestType.CUSTOMER -> recommendationsProvider.customerRecommendations(request.requests, request.etag)
                    .onErrorReturn { RecommendationsResult.empty() }
                    .map { Pair(request.member, it) }
                RequestType.PRODUCT -> recommendationsProvider.productRecommendations(request.requests, request.etag)
                    .onErrorReturn { RecommendationsResult.empty() }
                    .map { Pair(request.member, it) }
            }
        }

        return Single.zip(singlesForMember) { results ->
            val resultMap = mutableMapOf<CompositionMember, RecommendationsResult>()
            results.forEach {
                // The zip combiner receives its results untyped, so each one is cast back to the
                // member/result pair built for its request above.
                @Suppress("UNCHECKED_CAST")
                it as Pair<CompositionMember, RecommendationsResult>
                // A member that appears twice keeps the result of its later request, because
                // assigning to the map overwrites the earlier one.
                resultMap[it.first] = it.second
            }
            resultMap
        }
    }
}
