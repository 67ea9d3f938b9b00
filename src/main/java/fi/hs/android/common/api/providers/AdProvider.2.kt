package fi.hs.android.common.api.providers

import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Article

interface AdProvider {
    val width: Int
    val margin: Int

    fun load()

    fun destroy()

    /**
     * Returns null when no AppNexusProvider is available for this activity and metadata.
     */
    fun getProvider(activity: AppCompatActivity, metadata: AdMetadata): AppNexusProvider?

    fun canArticleHaveAdverts(article: Article): Boolean

    /**
     * Overload that takes the RemoteConfig directly.
     */
    fun canArticleHaveAdverts(article: Article, remoteConfig: RemoteConfig): Boolean
}
