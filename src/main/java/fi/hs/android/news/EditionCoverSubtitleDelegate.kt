/*
 * Binds one subtitle string of an edition cover into its row layout; it serves as the item
 * delegate of the cover's nested subtitle list.
 */
package fi.hs.android.news

import androidx.databinding.ViewDataBinding
import fi.hs.android.news.databinding.NewsEditionCoverSubtitleBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

object EditionCoverSubtitleDelegate : BindingDelegate<Any, ViewDataBinding>(NewsEditionCoverSubtitleBinding::inflate) {

    /**
     * Non-String values throw ClassCastException.
     */
    override fun onBind(binding: ViewDataBinding, value: Any) =
            (binding as NewsEditionCoverSubtitleBinding).let { b ->
                (value as String).run {
                    b.subtitle = this
                }
            }
}
