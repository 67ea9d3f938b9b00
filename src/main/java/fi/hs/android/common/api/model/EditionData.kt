/*
 * Issue kind that is already raw: toRaw returns itself, and editionId lazily wraps id.
 */
package fi.hs.android.common.api.model

import fi.hs.android.common.api.EditionId

abstract class EditionData : Issue(), RawIssue {
    val editionId by lazy { EditionId(id) }
    override fun toRaw(): RawIssue = this
}
