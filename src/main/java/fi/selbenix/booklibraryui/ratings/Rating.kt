/*
 * Holds a book's optional ratings summary and the user's own optional rating.
 */
package fi.selbenix.booklibraryui.ratings

data class Rating(val summary: RatingsSummary?, val userRating: Int?)
