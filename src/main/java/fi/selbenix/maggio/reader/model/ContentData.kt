/*
 * Groups a page's optional links and crossword data; either may be null.
 */
package fi.selbenix.maggio.reader.model

import fi.selbenix.maggio.reader.crosswords.CrosswordsPageModel

data class ContentData(val links: ArrayList<ContentDataLink>?, val crosswords: CrosswordsPageModel?) {
    override fun toString(): String {
        return "ContentData(links=$links, crosswords=$crosswords)"
    }
}
