/*
 * LibraryContentFeed's Gson parses this type with a custom RecommendationsDeserializer.
 */
package fi.selbenix.booklibrary.feed

@Suppress("unused")
data class RecommendationsRequests(
    val body: String,
)
