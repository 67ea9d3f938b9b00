/*
 * Pairs an Editions instance with the EditionsInitToken that the loader uses alongside it.
 */
package fi.selbenix.booklibrary.library

import fi.selbenix.editions.Editions

data class EditionsBooksContext(val editions: Editions, val initToken: EditionsInitToken)
