/*
 * Builds the shared Picasso instance once configure is called and publishes it through a
 * SingleSubject that the image loaders read. The legacy cache is deleted and the Cronet downloader
 * is created on the io scheduler. Picasso is then built on the UI executor and handed to the
 * subject.
 */
package fi.selbenix.booklibraryui.imageloading

import android.annotation.SuppressLint
import android.content.Context
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.PicassoCronetDownloader
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.schedulers.Schedulers
import fi.selbenix.rxjava.subjects.SingleSubject

@SuppressLint("StaticFieldLeak")
object PicassoHolder {

    /**
     * The subject keeps its success value, so loads that subscribe after configure finishes still
     * receive the instance.
     */
    private val _picasso = SingleSubject.create<Picasso>()
    val picasso: Single<Picasso> = _picasso

    fun configure(context: Context, networkStateProvider: NetworkStateProvider) {
        Single
            .just(Unit)
            .observeOn(Schedulers.io())
            .map {
                // The old cache is removed before the new downloader is created.
                PicassoCronetDownloader.deleteLegacyPicassoCache(context)
                PicassoCronetDownloader.create(
                    context,
                    networkStateProvider
                )
            }
            .observeOn(Schedulers.from(ExecutorPool.uiExecutor))
            .map { downloader ->
                Picasso.Builder(context)
                    .downloader(downloader)
                    .memoryCache(LruCache(15728640 /* 15 MB */))
                    .build()
            }
            .subscribeBy(onSuccess = { picasso ->
                _picasso.onSuccess(picasso)
            })
    }
}
