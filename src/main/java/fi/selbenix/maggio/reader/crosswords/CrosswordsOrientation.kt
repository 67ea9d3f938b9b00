package fi.selbenix.maggio.reader.crosswords

/** The direction of a crossword word. */
enum class CrosswordsOrientation {
    HORIZONTAL,
    VERTICAL,
}
