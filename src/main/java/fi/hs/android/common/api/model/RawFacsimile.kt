/*
 * Facsimile issue data: a RawIssue that also carries a guid, a product and a UUID.
 */
package fi.hs.android.common.api.model

import java.util.UUID

interface RawFacsimile : RawIssue {
    val guid: String
    val product: String
    val uuid: UUID
}
