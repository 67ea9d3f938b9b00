package fi.hs.android.localnews

import android.view.View
import android.widget.TextView
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.activity
import com.fenravo.android.extensions.goneIf
import fi.hs.android.localnews.databinding.LocalnewsHeaderBinding
import fi.hs.android.news.databinding.NewsTeaserGroupDividerBinding
import fi.hs.android.news.databinding.NewsTeaserGroupTailBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import mu.KotlinLogging

private var idCounter: Int = 0
internal val localNewsHeaderDelegate: BindingDelegate<LocalNewsSegment.HeaderData, LocalnewsHeaderBinding> = BindingDelegate.create(
    LocalnewsHeaderBinding::inflate,
) { binding, data ->

    binding.data = data
    binding.logo.goneIf { !data.includeLogo }
    // Without a tag the listener is null, so the title does nothing when tapped.
    binding.title.setOnClickListener(
        data.tag?.let { tag ->
            View.OnClickListener { view ->
                view.activity?.let { activity ->
                    data.analytics.sendEvent("HSLocalNews", "openTagPage-${tag.title ?: "no-tag"}", tag.title)
                    activity.startActivity(data.componentProvider.createTagActivityIntent(activity, tag.id))
                }
            }
        },
    )


    // Spinner entry 0 is the "select area" prompt, so areas sit one position later. A stored id
    // that matches no area gives -1 + 1 = 0, the prompt.
    val selectedIndex = data.availableAreas.indexOfFirst { it.boxId == data.settings.localNewsAreaId } + 1
    binding.availableAreas.adapter = LocalNewsSpinnerArrayAdapter(
        binding.root.context,
        selectedIndex,
        arrayOf(binding.root.context.resources.getString(R.string.localnews_select_area)) +
                data.availableAreas.map { it.title },
    )
    // Applied before the listener is attached. If a selection event for this same index arrives
    // later, the index comparison in the listener drops it.
    binding.availableAreas.setSelection(selectedIndex, false)
    binding.availableAreas.onItemSelectedListener = ItemSelectedListener { position, view ->
        (view as? TextView)?.setTextColor(binding.root.context.colorFromAttr(R.attr.snap_color_brand_4))
        // Index of the currently stored area; 0 is the "select area" entry.
        val currentSelectedIndex = data.availableAreas.indexOfFirst { it.boxId == data.settings.localNewsAreaId } + 1

        // Ensure no change on changing adapter.
        if (currentSelectedIndex != position) {
            // When no area is stored, this index is 0 and the old value is the prompt text.
            val oldValue = binding.availableAreas.adapter.getItem(currentSelectedIndex) as String
            val newValue = binding.availableAreas.adapter.getItem(position) as String
            logger.debug { "User selected: $oldValue->$newValue" }
            binding.title.text = newValue
            data.analytics.sendEvent("HSLocalNews", "change reference group", "changeReferenceGroup-$oldValue->$newValue")
            // Choosing the prompt clears the stored area. Other positions step back by one into
            // availableAreas, e.g. position 3 stores availableAreas[2].
            data.settings.localNewsAreaId = if (position == 0) null else data.availableAreas[position - 1].boxId
        }
    }
    (binding.availableAreas.selectedView as? TextView)?.let {
        it.setTextColor(binding.root.context.colorFromAttr(R.attr.snap_color_brand_4))
    }
}

private val dividerDelegate: BindingDelegate<LocalNewsSegment.NoData, NewsTeaserGroupDividerBinding> = BindingDelegate.create(
    NewsTeaserGroupDividerBinding::inflate,
) { _, _ ->
}

private val tailDelegate: BindingDelegate<LocalNewsSegment.NoData, NewsTeaserGroupTailBinding> = BindingDelegate.create(
    NewsTeaserGroupTailBinding::inflate,
) { _, _ ->
}

private val logger = KotlinLogging.logger {}
