/*
 * Serves in-memory SVG markup to Glide as a byte stream, with no I/O. The factory builds a fresh
 * loader each time. The fetcher encodes the string as UTF-8 and delivers it straight away on the
 * calling thread, so there is nothing to cancel or clean up.
 */
package fi.hs.android.common.svg

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.InputStream

class SvgStringLoader : ModelLoader<SvgString, InputStream> {

  /**
   * ObjectKey relies on the data class's equality, so identical markup shares one cache entry.
   */
  override fun buildLoadData(
    model: SvgString,
    width: Int,
    height: Int,
    options: Options
  ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(model), Fetcher(model))

  override fun handles(model: SvgString): Boolean = true

  class Factory : ModelLoaderFactory<SvgString, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<SvgString, InputStream> =
      SvgStringLoader()

    override fun teardown() = Unit
  }

  class Fetcher(private val svgString: SvgString) : DataFetcher<InputStream> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
      try {
        // Each call encodes the markup anew, so every fetch gets its own stream positioned at the
        // start.
        callback.onDataReady(ByteArrayInputStream(
          svgString.svg.toByteArray(
            Charsets.UTF_8
          )
        ))
      } catch (e: Exception) {
        callback.onLoadFailed(e)
      }
    }

    /**
     * A ByteArrayInputStream holds no system resources, so there is nothing to close here.
     */
    override fun cleanup() = Unit

    override fun cancel() = Unit

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
  }
}
