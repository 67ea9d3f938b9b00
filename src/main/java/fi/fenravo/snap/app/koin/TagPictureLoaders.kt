package fi.fenravo.snap.app.koin

import com.fenravo.snap.checkedimageview.TagPictureLoader
import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.Observable

/** Tag pictures of article layouts. */
class ArticleTagPictureLoader(override val remoteConfigComponent: Observable<RemoteConfig>) : TagPictureLoader

/** Tag pictures of edition layouts. */
class EditionTagPictureLoader(override val remoteConfigComponent: Observable<RemoteConfig>) : TagPictureLoader
