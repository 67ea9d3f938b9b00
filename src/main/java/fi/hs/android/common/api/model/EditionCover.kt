/*
 * Lane item for an edition cover that converts to EditionData and exposes its id as an EditionId.
 */
package fi.hs.android.common.api.model

import fi.hs.android.common.api.EditionId

abstract class EditionCover : LaneItem() {
    abstract val id: Long
    abstract val title: String
    abstract val subtitles: List<String>
    abstract val date: String
    abstract val name: String
    abstract val picture: BoaPicture?

    abstract fun toEditionData(): EditionData

    /**
     * Built once on first access from the id's decimal string, so 42 gives EditionId("42").
     */
    val editionId by lazy { EditionId(id.toString()) }
}
