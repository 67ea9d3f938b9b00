package fi.hs.android.edition.article

import fi.hs.android.common.api.Id
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionSection
import mu.KotlinLogging

val logger = KotlinLogging.logger {}

/**
 * Returns the first section that holds an article with this id, or null if none does.
 */
fun Edition.getSectionForArticle(id: Id): EditionSection? =
    editionSections.find { section -> section.articles.find { article -> article.id == id.value } != null }
