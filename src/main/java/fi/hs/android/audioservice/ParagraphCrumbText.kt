/*
 * Renders a paragraph's crumbs as one string through toCrumbString; the static INSTANCE lets a
 * single stateless object be reused.
 */
package fi.hs.android.audioservice

import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.database.boa.toCrumbString

class ParagraphCrumbText : (ArticleBodyPart.Paragraph) -> String {
    override fun invoke(it: ArticleBodyPart.Paragraph): String {
        return it.crumbs.toCrumbString()
    }

    companion object {
        @JvmField
        val INSTANCE = ParagraphCrumbText()
    }
}
