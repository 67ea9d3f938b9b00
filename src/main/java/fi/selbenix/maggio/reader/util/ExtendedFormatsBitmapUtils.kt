package fi.selbenix.maggio.reader.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import fi.selbenix.common.IntSize
import fi.selbenix.maggio.reader.cache.BitmapUtils
import fi.selbenix.maggio.reader.cache.ImageCache

import java.io.IOException

/**
 * A utility class for handling extra formats. The purpose of this class is to divert
 * bitmap operations related to these extra formats to their specific decoders. All other
 * formats are passed on to `BitmapUtils` for processing.
 */
internal object ExtendedFormatsBitmapUtils {

  @JvmStatic
  fun decodeSampledBitmapFromFile(
    filePath: String,
    reqWidth: Int,
    reqHeight: Int,
    cache: ImageCache,
    optionsTemplate: BitmapFactory.Options?,
  ): Bitmap {
    // The AVIF branch does not use the cache.
    return if (isAvif(filePath)) {
      // Without a template or preferred config, AVIF decodes as RGB_565. The config crosses to
      // native code as its enum ordinal.
      val colorConfig = optionsTemplate?.inPreferredConfig?.ordinal ?: Bitmap.Config.RGB_565.ordinal
      decodeAVIF(filePath, reqWidth, reqHeight, colorConfig)
    } else {
      BitmapUtils.decodeSampledBitmapFromFile(filePath, reqWidth, reqHeight, cache, optionsTemplate)
    }
  }

  @JvmStatic
  @Throws(IOException::class)
  fun decodeSizeFromBitmapFile(filePath: String): IntSize {
    return if (isAvif(filePath)) {
      decodeAVIFSize(filePath)
    } else {
      BitmapUtils.decodeSizeFromBitmapFile(filePath)
    }
  }

  @JvmStatic
  fun isAvif(filePath: String): Boolean {
    // Suffix match is case-sensitive, so a name ending in ".AVIF" goes to BitmapUtils.
    return filePath.endsWith(".avif")
  }

  @JvmStatic
  external fun decodeAVIF(filePath: String, width: Int, height: Int, colorConfig: Int): Bitmap

  @JvmStatic
  external fun decodeAVIFSize(filePath: String): IntSize
}
