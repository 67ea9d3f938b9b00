/*
 * Binds one tag row from a Data value that pairs a Tag with a clicked-tags set shared across rows.
 * The check mark shows only when that set contains the tag id and the user tags service also
 * reports the id as set. The check callback adds the id to the shared set, and tapping the title
 * opens the tag screen through TagDelegateClickListener.
 */
package fi.hs.android.tag

import androidx.databinding.ViewDataBinding
import com.fenravo.snap.checkedimageview.CheckedImageViewData
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.tag.databinding.TagItemBinding
import info.ljungqvist.yaol.MutableObservable

class TagDelegate(
    val componentProvider: ComponentProvider,
    val userTagsService: UserTagsService,
) : BindingDelegate<Any, ViewDataBinding>(TagItemBinding::inflate) {

    data class Data(val tag: Tag, val clickedTags: MutableObservable<Set<String>>)

    override fun onBind(binding: ViewDataBinding, value: Any) {
        /**
         * These casts throw ClassCastException if this delegate gets any binding other than
         * TagItemBinding or any value other than Data.
         */
        binding as TagItemBinding
        value as Data

        binding.data = CheckedImageViewData.create(
            userTagsService,
            value.tag,
            value.clickedTags.map { it.contains(value.tag.id) }.join(
                userTagsService.isSetObservable(value.tag.id)
            ) { i, j -> i && j },
            { _, _ ->
                value.clickedTags.value += value.tag.id
            })

        binding.tagTitle.setOnClickListener(
            TagDelegateClickListener(
                this,
                value
            )
        )
        /**
         * The image view cannot be clicked itself, so taps on it do not reach its own handler.
         */
        binding.checkedView.checkedImageView.showColor = false
        binding.checkedView.checkedImageView.isClickable = false
    }
}
