/*
 * Concatenates crumbs with no separator, using each crumb's toString; for CrumbModel that is its
 * content.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.model.Crumb

fun List<Crumb>.toCrumbString() = joinToString(separator = "")
