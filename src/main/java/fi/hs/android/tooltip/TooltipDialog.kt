/*
 * Positions a dialog next to a target view. Callers set targetView and call startLayoutTimer,
 * which listens for layout changes of the target and waits 100 ms after the latest one before
 * aligning. On the UI thread, the alignment builds content that holds a bitmap snapshot of the
 * target. It picks the below-target layout or, if that would run past the bottom margin, the
 * above-target layout. It then shifts the dialog sideways to stay within the side margins and
 * shows it at the computed window position. The timer, the layout listener and the aligned flag
 * are shared between the timer task, dismiss and cancelLayoutTimer.
 */
package fi.hs.android.tooltip

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.height
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.extensions.size
import com.fenravo.android.extensions.visible
import com.fenravo.android.extensions.width
import com.fenravo.android.runInUi
import com.fenravo.android.time.milliseconds
import fi.hs.android.common.ScreenUtils
import fi.hs.android.common.api.providers.Tooltip
import fi.hs.android.common.ui.dialog.snapDismiss
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import mu.KotlinLogging

/**
 * Each layout change of the target restarts this wait, so alignment runs only after layout has
 * been quiet this long.
 */
private val LAYOUT_DELAY_MS = 100.milliseconds

private val logger = KotlinLogging.logger {}

internal class TooltipDialog(
    activity: Activity,
    private val tooltip: Tooltip,
    @StringRes private val titleTextResId: Int?,
    @StringRes private val bodyTextResId: Int?,
) : AppCompatDialog(activity, R.style.TooltipDialog) {

    /**
     * Checked for finishing or destroyed before aligning, so nothing is shown for an activity that
     * is going away.
     */
    val activityRef = WeakReference(activity)
    /**
     * Display size used for the horizontal and vertical fit checks; it is read once at
     * construction, so a later size change is not reflected.
     */
    private val screenSize: Point = activity.windowManager.defaultDisplay.size
    /**
     * Subtracted from the target's on-screen Y to get the window Y offset.
     */
    private val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
    /**
     * Must be set before startLayoutTimer; while it is null, the listener is not attached and the
     * timer task does nothing.
     */
    var targetView: View? = null
    /**
     * Set once the dialog has been shown; later timer runs only log a warning and do not
     * reposition it.
     */
    private var hasBeenAligned = false
    /**
     * Set only by the cancel listener below, not by dismiss(); it can be read from outside but not
     * written.
     */
    var isCancelled: Boolean = false
        private set
    /**
     * The pending alignment; it is replaced on each restart and compared by identity in the task
     * so that stale runs are ignored.
     */
    private var tooltipTimer: Timer? = null
    /**
     * Snapshot view from the most recently built content; its height and position are used once a
     * layout is chosen.
     */
    private var imageView: ImageView? = null
    /**
     * Any layout change of the target restarts the timer.
     */
    private val targetViewOnLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> startLayoutTimer() }

    init {
        setOnCancelListener {
            logger.debug { "Cancelled $tooltip" }
            isCancelled = true
        }
    }

    /**
     * Inflates the layout and fills or hides the title and body. When the target has a positive
     * size, it draws the target into a bitmap and measures the content. If the target has zero
     * width or height, nothing is measured, so measuredHeight stays 0.
     */
    private fun createContentView(@LayoutRes layoutId: Int, targetView: View): View {
        val contentView = LayoutInflater.from(context).inflate(layoutId, null, false)
        contentView.findViewById<TextView>(R.id.tooltipTitle)?.let {
            // A null id hides the view rather than setting text; the body view below follows the
            // same rule.
            if (titleTextResId == null) {
                it.gone()
            } else {
                it.setText(titleTextResId)
                it.visible()
            }
        }
        contentView.findViewById<TextView>(R.id.tooltipText)?.let {
            if (bodyTextResId == null) {
                it.gone()
            } else {
                it.setText(bodyTextResId)
                it.visible()
            }
        }
        contentView
            .findViewById<ImageView>(R.id.tooltipTargetBitmap)
            ?.let { imageView: ImageView ->
                (if (targetView.width > 0 && targetView.height > 0) {
                        Bitmap.createBitmap(
                            targetView.width,
                            targetView.height,
                            Bitmap.Config.ARGB_8888,
                        )
                    } else {
                        null
                    })
                    ?.let { bitmap: Bitmap ->
                        targetView.draw(Canvas(bitmap))
                        imageView.setImageBitmap(bitmap)
                        // Lays the image out at the target's size so its width is known before the
                        // content is measured.
                        imageView.layout(
                            0,
                            0,
                            targetView.width,
                            targetView.height,
                        )
                        // A later call overwrites this, so after the above-target fallback it
                        // refers to that layout's image.
                        this@TooltipDialog.imageView = imageView
                        // Converts the resource percent to a fraction, e.g. 80 becomes 0.8.
                        val adjustedScreenWidth =
                            context.resources.getInteger(R.integer.tooltip_max_width_percent).toFloat() / 100
                        val tooltipAdjustedWidth = (screenSize.width * adjustedScreenWidth).toInt()
                        val bitmapWidth = this@TooltipDialog.imageView?.width ?: 0
                        // Example: a 1080 px screen at 0.8 gives 864 px of text width; a 1000 px
                        // snapshot gets a left margin of (1000 - 864) / 2 = 68, which centers the
                        // text under it.
                        val bitmapExtraSpace =
                            if (bitmapWidth > tooltipAdjustedWidth) {
                                (bitmapWidth - tooltipAdjustedWidth) / 2
                            } else {
                                0
                            }
                        contentView.findViewById<View>(R.id.tooltipTextBackground)?.let { textView ->
                            textView.layoutParams =
                                LinearLayout.LayoutParams(
                                        tooltipAdjustedWidth,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                    )
                                    .apply { this.leftMargin = bitmapExtraSpace }
                        }
                        // Uses the wider of snapshot and text as the width limit and leaves height
                        // unbounded, which gives the measuredHeight that decides above or below.
                        contentView.measure(
                            MeasureSpecBuilder.atMost(max(bitmapWidth, tooltipAdjustedWidth)),
                            MeasureSpecBuilder.unspecified,
                        )
                        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
                        // Sizes the dialog window to the measured content.
                        window?.setLayout(contentView.measuredWidth, contentView.measuredHeight)
                    }
            }
        // Tapping anywhere on the tooltip dismisses it.
        contentView.setOnClickListener { snapDismiss() }
        return contentView
    }

    /**
     * Stops any pending alignment and detaches the listener; repeated calls do nothing more, since
     * a null timer is skipped and removing an absent listener has no effect.
     */
    fun cancelLayoutTimer() {
        tooltipTimer?.cancel()
        tooltipTimer = null
        targetView?.removeOnLayoutChangeListener(targetViewOnLayoutChangeListener)
    }

    override fun dismiss() {
        // Clearing the timer first means an alignment already queued on the UI thread sees a
        // mismatched timer and skips, so it cannot show the dialog again.
        cancelLayoutTimer()
        super.dismiss()
    }

    fun startLayoutTimer() {
        // Cancelling first removes the listener, so adding it again here never registers it twice.
        cancelLayoutTimer()
        targetView?.addOnLayoutChangeListener(targetViewOnLayoutChangeListener)
        tooltipTimer =
            Timer().apply {
                schedule(
                    object : TimerTask() {
                        override fun run() {
                            // java.util.Timer runs tasks on its own thread, so the view work is
                            // posted to the UI thread.
                            runInUi {
                                when {
                                    // A newer timer has replaced this one; it aligns instead.
                                    tooltipTimer !== this@apply -> {}
                                    activityRef.get()?.isFinishingOrDestroyed.isTrue -> {
                                        /** No can do, the activity is changing; skip */
                                    }
                                    hasBeenAligned -> {
                                        logger.warn {
                                            "alignWithTargetView called multiple times for $tooltip"
                                        }
                                    }
                                    targetView != null -> {
                                        // Top-left corner of the target in screen coordinates.
                                        val (tx: Int, ty: Int) =
                                            IntArray(2).let {
                                                targetView!!.getLocationOnScreen(it)
                                                Pair(it[0], it[1])
                                            }
                                        val margin =
                                            context.resources
                                                .getDimension(R.dimen.tooltip_screen_margin)
                                                .toInt()
                                        // place the tooltip below the target, or above it if it
                                        // would not fit on screen below
                                        val cvd =
                                            createContentView(
                                                    R.layout.tooltip_below_target_view,
                                                    targetView!!,
                                                )
                                                .let { contentView ->
                                                    val cvh = contentView.measuredHeight
                                                    // Example: screen height 2000, margin 32, target Y
                                                    // 1700 and status bar 60 give ty2 = 1640; a 400 px
                                                    // tooltip makes 2040 > 1968, so the above-target
                                                    // layout is used.
                                                    val ty2 = ty - statusBarHeight
                                                    if (cvh + ty2 > screenSize.height - margin) {
                                                        // Aligns the layout's bottom with the snapshot's
                                                        // bottom: y = ty2 + snapshot height - layout height,
                                                        // e.g. 1640 + 100 - 500 = 1240.
                                                        createContentView(
                                                            R.layout.tooltip_above_target_view,
                                                            targetView!!,
                                                        ).let { aboveView ->
                                                            ContentViewData(
                                                                aboveView,
                                                                ty2 + (imageView?.height ?: 0) -
                                                                    aboveView.measuredHeight,
                                                            )
                                                        }
                                                    } else {
                                                        ContentViewData(contentView, ty2)
                                                    }
                                                }

                                        // Called before setContentView, since window features
                                        // cannot be requested once content is set.
                                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                                        setCanceledOnTouchOutside(false)
                                        setContentView(cvd.view)

                                        // adjust x coordinate to keep the dialog on screen if
                                        // necessary
                                        val viewCenterH = tx + (targetView!!.width / 2)
                                        val contentViewCenterH = cvd.view.measuredWidth / 2
                                        val xLeft = viewCenterH - contentViewCenterH
                                        // Example with width 1080, margin 32 and 600 px content: a
                                        // target centered at 50 gives xLeft -250, so x = 282 and
                                        // dialogX = 32. One centered at 1040 gives xLeft 740 and
                                        // right 1340, so x = -292 and dialogX = 448, ending at
                                        // 1048.
                                        val x =
                                            if (xLeft < margin) {
                                                // past screen edge, stay on screen; X coordinate
                                                // moved positive up to margin size
                                                -xLeft + margin
                                            } else if (
                                                xLeft + cvd.view.measuredWidth >
                                                    screenSize.width - margin
                                            ) {
                                                // off-screen to the right, stay on screen
                                                // moved left to avoid overrun
                                                val right = xLeft + cvd.view.measuredWidth
                                                -(right + margin - screenSize.width)
                                            } else {
                                                0
                                            }

                                        // Left edge of the dialog, later assigned to the window
                                        // attributes' x.
                                        val dialogX = viewCenterH - contentViewCenterH + x
                                        val tooltipArrow = findViewById<View>(R.id.tooltipArrow)
                                        if (tooltipArrow != null) {
                                            // Arrow x is relative to the dialog, so this centers
                                            // it under the target, e.g. 50 - 32 - 24 / 2 = 6 for a
                                            // 24 px arrow.
                                            tooltipArrow.x =
                                                (viewCenterH -
                                                        dialogX -
                                                        (tooltipArrow.measuredWidth / 2))
                                                    .toFloat()
                                        }

                                        val bitmap = imageView
                                        if (bitmap != null) {
                                            bitmap.x = // bring center of the bitmap close to the
                                            (viewCenterH - dialogX // center of the target view, and
                                                        - (bitmap.width / 2))
                                                    // move back left by half of the bitmap width to
                                                    // get to
                                                    // actual left edge
                                                    .toFloat()
                                        }

                                        // Shown before the attributes are set; the position is
                                        // then applied to the showing window.
                                        show()

                                        val posY = cvd.y
                                        window?.attributes =
                                            window?.attributes?.apply {
                                                // START and TOP gravity make x and y offsets from
                                                // the top-left instead of from the center.
                                                gravity = Gravity.START or Gravity.TOP
                                                this.x = dialogX
                                                y = posY
                                            }
                                        logger.debug {
                                            "Aligned tooltip $tooltip to x=$dialogX y=$posY (${cvd.view.measuredWidth}x${cvd.view.measuredHeight})"
                                        }
                                        // Marks alignment done, so a later timer run does not show
                                        // or move the dialog again.
                                        hasBeenAligned = true
                                    }
                                    else -> {}
                                }
                                // Only the current timer cleans up, which stops its thread and
                                // detaches the listener; a stale run must not cancel its
                                // replacement.
                                if (tooltipTimer === this@apply) cancelLayoutTimer()
                            }
                        }
                    },
                    LAYOUT_DELAY_MS.value,
                )
            }
    }
}
