package fi.selbenix.booklibraryui

/**
 * Where related-item recommendations are read from: the disk cache or the network.
 */
enum class RecommendationsSource {
    DISK,
    NETWORK
}
