/*
 * Abstract model of an article teaser in a lane, holding the text, style, target, media, timing
 * and analytics fields that subclasses fill in. As an ArticleBase it answers date from
 * displayDate. Its links hold further teasers.
 */
package fi.hs.android.common.api.model

import android.content.Context
import com.fenravo.android.function.Reader
import com.fenravo.android.time.Timestamp

abstract class Teaser : LaneItem(), ArticleBase {
    abstract val absoluteTime: Timestamp.AbsoluteTime
    abstract val category: String?
    abstract val editorName: String?
    abstract val highlight: Boolean
    abstract val ingress: String?
    abstract val ingressIFrame: IFrame?
    abstract val links: @JvmSuppressWildcards List<Teaser>
    abstract val negative: Boolean
    abstract val styleType: StyleType
    abstract val target: Target
    abstract val theme: String
    abstract val hasVideo: Boolean

    abstract val formattedDate: Reader<Context, String>
    abstract val displayDate: Long
    abstract val picture: BoaPicture?
    abstract val vignette: Vignette?
    override val date: Long get() = displayDate
    abstract val peAnalyticsMetadata: PeAnalyticsMetadata?
    abstract val liveArticle: LiveArticle?
}
