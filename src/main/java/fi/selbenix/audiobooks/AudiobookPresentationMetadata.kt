/*
 * Bundles a GUID string, a local cover image file, its remote URL and the book's AudiobookInfo
 * into one value that @Parcelize makes Parcelable.
 */
package fi.selbenix.audiobooks

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.File
import java.net.URL

@Parcelize
data class AudiobookPresentationMetadata internal constructor(
    internal val guidString: String,
    internal val coverImageFile: File,
    internal val coverImageUrl: URL,
    internal val info: AudiobookInfo
) : Parcelable
