/*
 * Tracks which adapter positions of a RecyclerView with a LinearLayoutManager are on screen, and
 * how much of the first and last of them is cut off, and publishes this as an observable
 * VisibleState. attach registers on a SegmentAdapter, whose RecyclerView callbacks then add one
 * shared scroll and attach-state listener to the view. Every scroll, item attach or detach, and
 * view attach recomputes the state in updateVisible. detach, or attaching to another adapter,
 * unregisters and resets the state to EMPTY.
 */
package fi.hs.android.common.newspage

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.runInUi
import fi.hs.android.recyclerviewsegment.SegmentAdapter
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

open class AdapterVisibilityListener : SegmentAdapter.Listener {

  /**
   * visible and visibleState both delegate to this one observable, so writing visible notifies
   * observers of either property.
   */
  val visibleObservable: MutableObservable<VisibleState> = mutableObservable(VisibleState.EMPTY)
  private var visible by visibleObservable
  val visibleStateObservable: Observable<VisibleState> = visibleObservable
  val visibleState: VisibleState by visibleStateObservable

  /**
   * attach this listener to [SegmentAdapter] instance.
   */
  fun attach(adapter: SegmentAdapter) {
    // Leaves any previous adapter first, so the listener sits on at most one adapter and its state
    // restarts from EMPTY.
    this.adapter?.apply(::detach)
    adapter.listeners += this
    this.adapter = adapter
  }

  /**
   * detach this listener from [SegmentAdapter] instance which it's attached to.
   */
  fun detach() {
    this.adapter?.apply(::detach)
    this.adapter = null
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView
    recyclerView.addOnAttachStateChangeListener(listener)
    recyclerView.addOnScrollListener(listener)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    recyclerView.removeOnAttachStateChangeListener(listener)
    recyclerView.removeOnScrollListener(listener)
    this.recyclerView = null
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    updateVisible()
    // Recomputes now and again through runInUi with zero delay, so the state also reflects the
    // layout after this callback has returned.
    runInUi(0L) { updateVisible() }
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    updateVisible()
    runInUi(0L) { updateVisible() }
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

  fun updateVisible() {
    // Falls back to EMPTY when there is no RecyclerView, the layout manager is not a
    // LinearLayoutManager, the manager is not attached to a window, or either the first or last
    // position is negative (no visible item).
    visible = (recyclerView
      ?.layoutManager
      ?.let { it as? LinearLayoutManager }
      ?.takeIf { it.isAttachedToWindow })
      ?.let { manager ->
        val visibleItemsRange: IntRange? =
          manager.findFirstVisibleItemPosition()
            .let { first -> first..manager.findLastVisibleItemPosition() }
            .takeUnless { it.first < 0 || it.last < 0 }
        visibleItemsRange?.let { visibleRange ->
          VisibleState(
            visibleRange = visibleRange,
            // check first visible view
            rateHiddenOfFirst = manager
              .findViewByPosition(visibleRange.first)
              ?.run {
                // Item layout params must be MarginLayoutParams or this cast throws. The share
                // hidden above the top counts margins in the height. Example: topMargin 10,
                // bottomMargin 10, height 100, top -40 gives (10+40)/120 ≈ 0.42; top equal to
                // topMargin gives 0.
                val currentMargin = layoutParams as ViewGroup.MarginLayoutParams
                val currentHeight = height + currentMargin.topMargin + currentMargin.bottomMargin
                ((currentMargin.topMargin - top).toFloat() / currentHeight)
              } ?: 0f,
            // check last visible view
            rateHiddenOfLast = manager
              .findViewByPosition(visibleRange.last)
              ?.run {
                // The share hidden below the parent's bottom edge is negative when space remains.
                // Example: parent height 1000, bottom 1030, bottomMargin 10, total height 120
                // gives (1040-1000)/120 ≈ 0.33.
                val currentMargin = layoutParams as ViewGroup.MarginLayoutParams
                val currentHeight = height + currentMargin.topMargin + currentMargin.bottomMargin
                ((bottom + currentMargin.bottomMargin - (parent as View).height).toFloat() / currentHeight)
              } ?: 0f
          )
        }
      }
      ?: VisibleState.EMPTY
  }

  var adapter: SegmentAdapter? = null
    private set
  private var recyclerView: RecyclerView? = null
  private val listener = object : RecyclerView.OnScrollListener(), View.OnAttachStateChangeListener {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      // Scroll callbacks with no movement on either axis are skipped.
      if (dx != 0 || dy != 0) {
        updateVisible()
      }
    }

    override fun onViewAttachedToWindow(v: View) {
      updateVisible()
      runInUi { updateVisible() }
    }

    override fun onViewDetachedFromWindow(v: View) {
      updateVisible()
    }
  }

  /**
   * Drops the RecyclerView reference and publishes EMPTY, so observers see no visible items once
   * detached.
   */
  private fun detach(adapter: SegmentAdapter) {
    adapter.listeners -= this
    recyclerView = null
    visible = VisibleState.EMPTY
  }

  /**
   * The rate fields are fractions of the first and last item's margin-inclusive height lying
   * outside the view, and are 0 when that item's view is not found.
   */
  data class VisibleState(
    val visibleRange: IntRange,
    val rateHiddenOfFirst: Float, val rateHiddenOfLast: Float
  ) {
    companion object {
      val EMPTY = VisibleState(IntRange.EMPTY, 0F, 0F)
    }
  }
}
