/*
 * Issue kind identified by a UUID; letByType routes it to ifFacsimile.
 */
package fi.hs.android.common.api.model

import java.util.UUID

abstract class Facsimile : Issue() {
    abstract val uuid: UUID
}
