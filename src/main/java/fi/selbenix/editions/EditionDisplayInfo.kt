package fi.selbenix.editions

import fi.selbenix.common.IntSize

import java.util.Date

/**
 * Edition information specialized for display purposes.
 * @param coverSize Size of the cover image.
 * @param title The title of the `Edition`'s publication.
 * @param description Optional description of the `Edition`'s publication.
 * @param date The date of this `Edition`.
 * @param isFree Whether the `Edition` is free or not.
 */
data class EditionDisplayInfo(
    val coverSize: IntSize,
    val title: String,
    val description: String?,
    val date: Date,
    val downloadDate: Date?,
    val isFree: Boolean,
)
