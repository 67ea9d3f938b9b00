/*
 * Supplies a RecyclerView with one item per tag, followed by a "more tags" item when
 * showAddTagsItem is set. Callers assign tags, analytics, componentProvider and the two margin
 * heights, then notify the adapter. getItemViewType splits positions at tags.size, and both
 * getItemId and onCreateViewHolder map that type id back to ViewTypes. Tag items show the title
 * and open the tag screen on click, while the more-tags item copies the measured height of a tag
 * item.
 */
package fi.hs.android.personal.tags

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.snap.checkedimageview.CheckedImageViewData
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.common.utils.BindingViewHolder
import fi.hs.android.personal.databinding.PersonalCheckedItemViewBinding
import fi.hs.android.personal.databinding.PersonalMoreTagsItemBinding
import fi.hs.android.personal.interest.PersonalItemImageViewWithCheckMark
import mu.KotlinLogging

/**
 * Logger shared by this package.
 */
internal val logger = KotlinLogging.logger {}

internal class PersonalTagsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller replaces this list as a whole, and the adapter never assigns it, so a change
     * appears only after a notify call.
     */
    var tags: List<Tag> = listOf()
    var analytics: Analytics? = null
    var componentProvider: ComponentProvider? = null
    /**
     * Used as the top margin of every item, tag or more-tags; bottomPartHeight is the matching
     * bottom margin.
     */
    var topPartHeight = 0
    var bottomPartHeight = 0
    var showAddTagsItem: Boolean = false

    /**
     * Finds the enum entry whose id equals this position's view type, and first throws if none
     * matches. Tag items use the tag's id; the more-tags item uses the fixed id 1.
     */
    override fun getItemId(position: Int): Long {
        return ViewTypes.values().first { it.id == getItemViewType(position) }.let { type ->
            when (type) {
                ViewTypes.NORMAL -> tags[position].id.toLong()
                ViewTypes.MORE_TAGS -> 1L
            }
        }
    }

    /**
     * With 3 tags and showAddTagsItem true, getItemCount is 4, so positions 0 to 2 are NORMAL and
     * position 3 is MORE_TAGS.
     */
    override fun getItemViewType(position: Int) =
        if (position < tags.size) {
            ViewTypes.NORMAL
        } else {
            ViewTypes.MORE_TAGS
          }.id

    override fun getItemCount() = tags.size + if (showAddTagsItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewTypes.values().first { it.id == viewType }.toViewHolder()

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The trailing "more tags" item has no tag of its own
        logger.debug { "onBindViewHolder ${tags.getOrNull(position)}" }
        // Every holder made by toViewHolder is a BindingViewHolder, so this cast holds for views
        // this adapter created.
        val viewHolder = vh as BindingViewHolder<*>

        when (getItemViewType(position)) {
            ViewTypes.NORMAL.id -> viewHolder.binding.bindNormalTagItem(tags[position])
            ViewTypes.MORE_TAGS.id -> viewHolder.binding.bindMoreTagButton()
        }
    }

    private fun ViewTypes.toViewHolder(): BindingViewHolder<*> =
        when (this) {
            // Inflated without a parent, so the layout params set during binding decide the item's
            // size and margins.
            ViewTypes.NORMAL -> PersonalTagsViewHolder(PersonalCheckedItemViewBinding.inflate(LayoutInflater.from(context)))
            ViewTypes.MORE_TAGS -> PersonalMoreTagsViewHolder(PersonalMoreTagsItemBinding.inflate(LayoutInflater.from(context)))
        }

    private fun ViewDataBinding.bindNormalTagItem(tag: Tag) {
        val b = this as PersonalCheckedItemViewBinding
        val data = CheckedImageViewData.create(tag)
        b.data = data

        // The binding's root must be the check-mark image view, or this cast throws.
        val personalItemImageViewWithCheckMark = root as PersonalItemImageViewWithCheckMark
        personalItemImageViewWithCheckMark.text = tag.title
        personalItemImageViewWithCheckMark.showCheck = false

        personalItemImageViewWithCheckMark.showColor = false

        // A new params object on each bind resets any size or margins left on a recycled view.
        @SuppressLint("NestedMarginLayoutParams")
        val layoutParams = ViewGroup.MarginLayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = topPartHeight
        layoutParams.bottomMargin = bottomPartHeight
        personalItemImageViewWithCheckMark.layoutParams = layoutParams
        // On click, sends a ui_action event and then opens the tag screen. Each step is skipped
        // while its provider is null, and nothing starts if no intent comes back.
        personalItemImageViewWithCheckMark.setListener {
            analytics?.sendEvent("ui_action", "click", "topic-follow-bubble/${tag.id}")
            componentProvider?.createTagActivityIntent(context, tag.id)?.let {
                context.startActivity(it)
            }
        }
    }

    private fun ViewDataBinding.bindMoreTagButton() {
        val moreTagMRoot = root
        // Measure a regular tag item so the "more tags" item gets the same height
        val personalCheckedItemViewBinding = PersonalCheckedItemViewBinding.inflate(LayoutInflater.from(context))
        personalCheckedItemViewBinding.executePendingBindings()
        val personalCheckedItemView = personalCheckedItemViewBinding.root
        // Unspecified specs let the view take its natural height, which becomes the height of the
        // more-tags item.
        personalCheckedItemView.measure(MeasureSpecBuilder.unspecified, MeasureSpecBuilder.unspecified)
        val realItemHeight = personalCheckedItemView.measuredHeight
        @SuppressLint("NestedMarginLayoutParams")
        val layoutParams = ViewGroup.MarginLayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = topPartHeight
            bottomMargin = bottomPartHeight
            height = realItemHeight
            width = RecyclerView.LayoutParams.WRAP_CONTENT
        }
        moreTagMRoot.layoutParams = layoutParams
        // Even a no-op listener makes the root clickable.
        moreTagMRoot.setOnClickListener {
          // noop
        }
    }
}
