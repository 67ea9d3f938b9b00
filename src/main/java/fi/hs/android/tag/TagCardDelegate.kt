/*
 * Binds a TagCard handler to its generated layout: it sets the card data and keeps the checked
 * image view in step with the handler's tag. The delegate instance holds a single subscription,
 * which each bind replaces and each recycle closes.
 */
package fi.hs.android.tag

import com.fenravo.snap.checkedimageview.CheckedImageViewData

import fi.hs.android.common.api.UserTagsService
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.tag.databinding.TagCardBinding

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain

class TagCardDelegate(
    private val userTagsService: UserTagsService
) : BindingDelegate<TagCard.Handler, TagCardBinding>(TagCardBinding::inflate) {

    private var subscription: Subscription? = null

    override fun onBind(binding: TagCardBinding, value: TagCard.Handler) {
        binding.data = value.data
        // The inner image view takes no clicks or focus, leaving the card's accept button as the
        // way to toggle following.
        binding.checkedImageView.checkedImageView.apply {
            isClickable = false
            isFocusable = false
        }
        // Closing the previous subscription first stops updates from an earlier handler's tag from
        // overwriting this binding.
        subscription?.close()
        // Runs on the main thread for the current tag and again on each change.
        subscription = runAndOnChangeOnMain(value.tagObservable, false) { tag ->
            val checkedImageViewData = tag?.let {
                CheckedImageViewData.create(
                    userTagsService,
                    tag,
                    ImmutableObservable(false),
                    null
                )
            } ?: CheckedImageViewData.dummy
            binding.checkedImageViewData = checkedImageViewData
        }
    }

    override fun onViewRecycled(binding: TagCardBinding) {
        subscription?.close()
        subscription = null
    }
}
