package fi.hs.android.common.api.model

import android.net.Uri
import java.io.ByteArrayOutputStream

/**
 * The contents of a picture held in memory, with the URL they belong to.
 */
data class OutputStreamWrapper(val url: Uri, val outputStream: ByteArrayOutputStream)

data class OutputStreamWrapperPicture(val outputStreamWrapper: OutputStreamWrapper)
