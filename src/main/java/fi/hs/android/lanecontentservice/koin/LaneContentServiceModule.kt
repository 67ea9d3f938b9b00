/*
 * Registers the lane content service's shared instances and builds two adapters over
 * FacsimileManager's observable edition data. The IssueCreator turns raw issues into Issue lists.
 * EditionData passes through unchanged. RawFacsimile entries are resolved through the editions'
 * display info, and anything else is dropped. The PictureUrlProvider dispatches on picture type.
 * BoaPicture URLs come from the remote picture config, and facsimile URLs come from the editions'
 * cover URL provider. Results are Observables mapped from these sources, so they are re-derived
 * whenever config or editions emit.
 */
package fi.hs.android.lanecontentservice.koin

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.issue.PictureUrlProvider
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.FacsimilePicture
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.api.model.RawFacsimile
import fi.hs.android.common.api.model.RawIssue
import com.fenravo.android.koin.snapModule
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.lanecontentservice.EditionContentUtils
import fi.hs.android.lanecontentservice.LcDownloaderFactory
import fi.hs.android.lanecontentservice.MaggioUtils
import fi.hs.android.lanecontentservice.edition.EditionOpener
import fi.hs.android.lanecontentservice.edition.editionContentUtils
import fi.hs.android.lanecontentservice.facsimile.FacsimileManager
import fi.hs.android.lanecontentservice.facsimile.FacsimileOpener
import fi.hs.android.lanecontentservice.laneContentService
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.open.LcOpenerHolder
import fi.selbenix.common.IntSize
import fi.selbenix.editions.EditionDisplayInfoProvider
import fi.selbenix.editions.Editions
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import java.util.UUID
import kotlin.math.max

/**
 * Each single entry builds one shared instance, resolving one get() per constructor parameter by
 * type, so the number of get() calls must match the constructor.
 */
val laneContentServiceModule = snapModule {
    single { MaggioUtils(get(), get(), get()) }
    single { EditionOpener(get(), get(), get()) }
    single { LcDownloadNotificationHandler(get(), get(), get(), get()) }
    single { LcOpenerHolder(get(), get()) }
    single { LcDownloaderFactory(get(), get(), get(), get(), get()) }
    single { FacsimileManager(get(), get(), get(), get()) }
    single { FacsimileOpener(get(), get(), get(), get()) }
    // These factory-built entries are registered under their interface types, so consumers must
    // request the interface rather than the concrete object.
    single<LaneContentService> { laneContentService(get(), get()) }

    single<EditionContentUtils> { editionContentUtils(get()) }

    single<PictureUrlProvider> { createPictureUrlProvider(get(), get()) }

    single<IssueCreator> { createIssueCreator(get()) }
}

private fun createIssueCreator(facsimileManager: FacsimileManager): IssueCreator = object : IssueCreator {

    // Input order is kept; facsimiles with no display info and unknown raw types are skipped, and
    // a null result from the editions observable becomes an empty list.
    override fun create(raw: List<RawIssue>): Observable<List<Issue>> =
        facsimileManager.observable { editions ->
            val editionDisplayInfoProvider = editions.editionDisplayInfoProvider

            raw.mapNotNull {

                when (it) {
                    is EditionData -> it

                    is RawFacsimile -> createFacsimile(editionDisplayInfoProvider, it)

                    else -> null
                }
            }
        }.map { it.orEmpty() }

    // Reads the observable's current value once instead of subscribing, so this returns null when
    // editions are not yet available or the UUID has no display info.
    override fun createFacsimile(facsimile: RawFacsimile): Facsimile? = facsimileManager.observable {
        createFacsimile(it.editionDisplayInfoProvider, facsimile)
    }.value

    private fun createFacsimile(
        editionDisplayInfoProvider: EditionDisplayInfoProvider,
        raw: RawFacsimile
    ): Facsimile? {
        val facsimileUuid = raw.uuid

        // The raw guid becomes the facsimile's id, while the UUID serves both as the picture key
        // and the final constructor argument; cover height is passed before width.
        return editionDisplayInfoProvider.displayInfoForEdition(facsimileUuid)
            ?.let { laneEditionDisplayInfo ->
                FacsimileImpl(
                    raw.guid,
                    laneEditionDisplayInfo.title,
                    laneEditionDisplayInfo.date.time,
                    raw.product,
                    FacsimilePicture(
                        facsimileUuid,
                        laneEditionDisplayInfo.coverSize.height,
                        laneEditionDisplayInfo.coverSize.width
                    ),
                    facsimileUuid
                )
            }
    }
}

private fun createPictureUrlProvider(
    remoteConfigComponent: Observable<RemoteConfig>, facsimileManager: FacsimileManager
): PictureUrlProvider = object : PictureUrlProvider {

    private val pictureConfig: Observable<RemoteConfig.Picture> =
        remoteConfigComponent.map { it.picture }

    // Every Boa lookup maps the remote picture config through getFinalUrl, so URLs change when the
    // config changes.
    private val forBoa = object {
        fun get(picture: BoaPicture): Observable<String?> =
            pictureConfig.map { it.getFinalUrl(picture.url) }

        fun squareByWidth(picture: BoaPicture, width: Int): Observable<String?> =
            pictureConfig.map { it.getFinalUrl(picture.squareUrl, width) }

        fun byWidth(picture: BoaPicture, width: Int): Observable<String?> =
            pictureConfig.map { it.getFinalUrl(picture.url, width) }

        // The requested width is height divided by ratio, truncated; for example, height 300 with
        // ratio 1.5 requests width 200. A null ratio yields a null URL.
        fun byHeight(picture: BoaPicture, height: Int): Observable<String?> {
            val ratio = picture.ratio
            val url = picture.url
            return pictureConfig.map { pictureConfig ->
                ratio?.let { pictureConfig.getFinalUrl(url, (height / it).toInt()) }
            }
        }

        // Requests the width that covers both the given width and the given height at the picture's ratio
        fun fill(picture: BoaPicture, width: Int, height: Int): Observable<String?> {
            // Example: width 400, height 300 and ratio 0.5 give 300 / 0.5 = 600, and max(600, 400)
            // requests 600.
            val ratio = picture.ratio
            val url = picture.url
            return pictureConfig.map { pictureConfig ->
                ratio?.let { pictureConfig.getFinalUrl(url, max((height / it).toInt(), width)) }
            }
        }
    }

    // Facsimile URLs come from the editions' cover URL provider, which receives an IntSize;
    // byWidth and byHeight pass 0 for the dimension they do not set.
    private val forFacsimile = object {
        fun getUrl(picture: FacsimilePicture, size: IntSize): Observable<String?> =
            facsimileManager.withEditionsAndUuid(picture) { editions, uuid ->
                editions.editionCoverUrlProvider.coverUrlForEdition(uuid, size)?.toString()
            }

        fun byWidth(picture: FacsimilePicture, width: Int): Observable<String?> = getUrl(picture, IntSize(width, 0))

        fun byHeight(picture: FacsimilePicture, height: Int): Observable<String?> = getUrl(picture, IntSize(0, height))

        // No square variant exists for facsimiles, so this returns the plain width-based cover
        // URL.
        fun squareByWidth(picture: FacsimilePicture, width: Int): Observable<String?> = byWidth(picture, width)

        // Uses the config's defaultSize as the width, and flatMap switches to a new cover
        // observable each time the config emits.
        fun get(picture: FacsimilePicture): Observable<String?> =
            pictureConfig.map { it.defaultSize }
                .flatMap { width -> byWidth(picture, width) }

        fun fill(picture: FacsimilePicture, width: Int, height: Int): Observable<String?> =
            getUrl(picture, IntSize(width, height))
    }

    // Routes each picture to its type's handler; null or any other Picture subtype gets a constant
    // null observable.
    private fun get(
        picture: Picture?,
        onBoa: (BoaPicture) -> Observable<String?>,
        onFacsimile: (FacsimilePicture) -> Observable<String?>
    ): Observable<String?> =
        when (picture) {
            is BoaPicture -> onBoa(picture)
            is FacsimilePicture -> onFacsimile(picture)
            else -> ImmutableObservable(null)
        }

    override fun get(picture: Picture?): Observable<String?> =
        get(
            picture,
            { forBoa.get(it) },
            { forFacsimile.get(it) }
        )

    override fun byWidth(picture: Picture, width: Int): Observable<String?> =
        get(
            picture,
            { boa -> forBoa.byWidth(boa, width) },
            { facsimile -> forFacsimile.byWidth(facsimile, width) })

    override fun byHeight(picture: Picture, height: Int): Observable<String?> =
        get(
            picture,
            { boa -> forBoa.byHeight(boa, height) },
            { facsimile -> forFacsimile.byHeight(facsimile, height) })

    override fun squareByWidth(picture: Picture, width: Int): Observable<String?> =
        get(
            picture,
            { boa -> forBoa.squareByWidth(boa, width) },
            { facsimile -> forFacsimile.squareByWidth(facsimile, width) })

    override fun fill(picture: Picture, width: Int, height: Int): Observable<String?> =
        get(
            picture,
            { forBoa.fill(it, width, height) },
            { facsimile -> forFacsimile.fill(facsimile, width, height) })
}

/**
 * Wraps FacsimileManager.observable so the body also receives the picture's UUID; the result type
 * is nullable because the observable can yield null.
 */
private fun <T> FacsimileManager.withEditionsAndUuid(
    picture: FacsimilePicture,
    body: (editions: Editions, uuid: UUID) -> T
): Observable<T?> =
    observable { editions -> body(editions, picture.uuid) }
