package fi.selbenix.maggio.reader.crosswords

/**
 * The crossword puzzles printed on one page, as the page's content data gives them.
 */
data class CrosswordsPageModel(val crosswords: List<CrosswordsModel>)
