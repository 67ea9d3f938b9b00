/*
 * Registers the app's Glide components for SVG images. The GlideUrl stream loader is replaced with
 * an OkHttp loader built on the injected network client. A loader turning SvgString into a byte
 * stream is added. Then String, Uri, URL, File and SvgString are each given an SVG loader that
 * wraps whatever stream loader Glide has for that type. Finally SvgDecoder rasterises SVG into
 * Bitmap in the legacy_append bucket.
 */
package fi.hs.android.common.svg

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import fi.hs.android.common.network.NetworkClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.InputStream
import java.net.URL
import mu.KotlinLogging

@GlideModule
class SvgModule : AppGlideModule(), KoinComponent {

  /**
   * Koin resolves this lazily, on first access inside registerComponents.
   */
  private val networkClient: NetworkClient by inject()

  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    registry
      .replace(
        GlideUrl::class.java,
        InputStream::class.java,
        OkHttpUrlLoader.Factory(
          networkClient
        )
      )
      .append(
        SvgString::class.java,
        InputStream::class.java,
        SvgStringLoader.Factory()
      )
      .append(String::class.java, SVG::class.java, factory<String>())
      .append(Uri::class.java, SVG::class.java, factory<Uri>())
      .append(URL::class.java, SVG::class.java, factory<URL>())
      .append(File::class.java, SVG::class.java, factory<File>())
      .append(SvgString::class.java, SVG::class.java, factory<SvgString>())
      .append("legacy_append", SVG::class.java, Bitmap::class.java, SvgDecoder())
  }

  // Wraps the InputStream loader registered for the model type so it yields SVG documents
  private inline fun <reified T : Any> factory(): ModelLoaderFactory<T, SVG> =
    object : ModelLoaderFactory<T, SVG> {
      // The multi-factory returns the loaders registered for T to InputStream. For SvgString, that
      // includes the SvgStringLoader appended above.
      override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<T, SVG> =
        SvgLoader(multiFactory.build(T::class.java, InputStream::class.java))

      // The anonymous factory holds no resources, so teardown has nothing to release.
      override fun teardown() = Unit
    }
}

/**
 * Top-level logger, in the facade class SvgModuleKt for Java.
 */
val logger = KotlinLogging.logger {}
