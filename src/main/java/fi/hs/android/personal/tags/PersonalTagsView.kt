/*
 * Shows tags as a horizontal strip. On inflation it turns on stable ids, sets a horizontal
 * LinearLayoutManager and adds padding and spacing decorations. On attach it measures the bound
 * layout's top and bottom parts with unspecified specs and gives their natural heights to the
 * adapter. After that it hands the adapter to the recycler.
 */
package fi.hs.android.personal.tags

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.android.extensions.binding
import com.fenravo.android.extensions.view

import fi.hs.android.personal.R
import fi.hs.android.personal.databinding.PersonalTagsStripeBinding

internal class PersonalTagsView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs, 0) {

    val adapter = PersonalTagsAdapter(context)
    private val paddingDecoration = PaddingDecoration(
        context.resources.getDimensionPixelSize(R.dimen.personal_tags_horizontal_margin)
    )
    private val spacingDecoration = SpacingDecoration(
        context.resources.getDimensionPixelOffset(R.dimen.personal_tags_ball_spacing)
    )
    /**
     * Becomes true only once both heights are stored, so later attaches skip measuring; while
     * binding is null it stays false and the next attach tries again.
     */
    private var partsMeasured = false
    private val recycler: RecyclerView by view(R.id.tagsRecycler)
    private val binding: PersonalTagsStripeBinding? by binding()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!partsMeasured) {
            binding?.apply {
                adapter.topPartHeight = topPart.run {
                    // Unspecified specs give the part's natural height, whatever the parent's
                    // size.
                    measure(MeasureSpecBuilder.unspecified, MeasureSpecBuilder.unspecified)
                    measuredHeight
                }
                adapter.bottomPartHeight = bottomPart.run {
                    measure(MeasureSpecBuilder.unspecified, MeasureSpecBuilder.unspecified)
                    measuredHeight
                }
                partsMeasured = true
            }
        }

        // Set after the heights, so the adapter already holds them when the recycler uses it.
        recycler.adapter = adapter
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Called here, before any attach sets the adapter on the recycler, as RecyclerView
        // requires.
        adapter.setHasStableIds(true)

        recycler.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // RecyclerView adds the offsets from both decorations for each item.
            addItemDecoration(paddingDecoration)
            addItemDecoration(spacingDecoration)
        }
    }
}
