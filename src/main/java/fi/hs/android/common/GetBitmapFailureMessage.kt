/*
 * Builds the failure log message for an image URL.
 */
package fi.hs.android.common

private class GetBitmapFailureMessage(private val imgUrl: String) : () -> String {
    override fun invoke() = "Failed loading image from $imgUrl"
}
