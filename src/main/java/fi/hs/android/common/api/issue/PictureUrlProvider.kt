package fi.hs.android.common.api.issue

import fi.hs.android.common.api.model.Picture
import info.ljungqvist.yaol.Observable

/**
 * URLs of pictures at the size asked for; null when none can be given.
 */
interface PictureUrlProvider {

    operator fun get(picture: Picture?): Observable<String?>

    fun byWidth(picture: Picture, maxWidth: Int): Observable<String?>

    fun byHeight(picture: Picture, maxHeight: Int): Observable<String?>

    fun squareByWidth(picture: Picture, maxWidth: Int): Observable<String?>

    fun fill(picture: Picture, maxWidth: Int, maxHeight: Int): Observable<String?>
}
