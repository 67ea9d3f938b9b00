/*
 * Adapts any Glide loader that yields an InputStream into one that yields parsed SVG documents.
 * Load data takes the inner loader's keys and wraps its fetcher. When the inner fetcher delivers
 * bytes, they are parsed and the document is given a view box and a 100% size before being handed
 * on. Errors from fetching or parsing both go to the outer callback's failure path.
 */
package fi.hs.android.common.svg

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.caverock.androidsvg.SVG
import java.io.InputStream

class SvgLoader<IN : Any>(private val inputStreamLoader: ModelLoader<IN, InputStream>) : ModelLoader<IN, SVG> {

  override fun buildLoadData(model: IN, width: Int, height: Int, options: Options): ModelLoader.LoadData<SVG>? =
    inputStreamLoader.buildLoadData(model, width, height, options)?.let {
      // Reusing the inner source and alternate keys means the SVG result is cached under the same
      // keys as the raw stream.
      ModelLoader.LoadData(it.sourceKey, it.alternateKeys, Fetcher(it.fetcher))
    }

  override fun handles(model: IN): Boolean = inputStreamLoader.handles(model)

  class Fetcher(private val fetcher: DataFetcher<InputStream>) : DataFetcher<SVG> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in SVG>) {
      fetcher.loadData(priority, object : DataFetcher.DataCallback<InputStream> {
        override fun onLoadFailed(e: Exception) {
          callback.onLoadFailed(e)
        }

        // A null stream skips parsing and passes null on as the result.
        override fun onDataReady(data: InputStream?) {
          try {
            val svg = data?.let {
              SVG.getFromInputStream(it)
            }?.apply {
              // Without a view box, the document's declared width and height become one, so the
              // decoder always has bounds to scale from.
              if (documentViewBox == null) {
                val width = documentWidth
                val height = documentHeight
                setDocumentViewBox(0f, 0f, width, height)
              }
              // A 100% size makes the document fill whatever size it is later rendered at, instead
              // of its fixed declared size.
              setDocumentWidth("100%")
              setDocumentHeight("100%")
            }
            callback.onDataReady(svg)
          } catch (e: Exception) {
            // This calls the anonymous callback's own onLoadFailed, which forwards parse
            // exceptions to the outer callback.
            onLoadFailed(e)
          }
        }
      })
    }

    override fun cleanup() {
      fetcher.cleanup()
    }

    override fun cancel() {
      fetcher.cancel()
    }

    override fun getDataClass(): Class<SVG> = SVG::class.java

    // Reports LOCAL whatever source the inner fetcher actually used.
    override fun getDataSource(): DataSource = DataSource.LOCAL
  }
}
