package fi.hs.android.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fenravo.android.extensions.view

import fi.hs.android.common.R

/**
 * A custom view for showing a text that will flow around an image.
 * Make sure to specify measured width of this view and the one of the obstacle image view.
 */
class FlowTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val topTextView: TextView by view(R.id.topText)
    private val bottomTextView: TextView by view(R.id.bottomText)
    private val obstacleView: View by view(R.id.obstacleView)

    /**
     * Text to be shown, split around the obstacle. Using CharSequence vs String keeps the text styled (bold for example).
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var content: CharSequence? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both text parts are selectable and handle links
        topTextView.setTextIsSelectable(true)
        topTextView.movementMethod = LinkSelectionMovementMethod
        bottomTextView.setTextIsSelectable(true)
        bottomTextView.movementMethod = LinkSelectionMovementMethod
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        content?.let { content ->
            topTextView.text = content // full text is measured in topTextView first
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val bottomLineOfObstacle = obstacleView.measuredHeight
            val indexOfObstacleBottomLine =
                    topTextView.layout.getLineForVertical(bottomLineOfObstacle) // Line nr at the bottom of the obstacle
            indexOfObstacleBottomLine.let { lineIndex ->
                val endOfLine = topTextView.layout.getLineEnd(lineIndex)
                topTextView.text = content.subSequence(0, endOfLine) // Text that is shown beside the obstacle
                // Splitting at the same end offset makes the two parts cover the whole text with
                // no overlap. lastIndex + 1 is the length, so empty content gives two empty parts.
                bottomTextView.text = content.subSequence(endOfLine, content.lastIndex + 1) // The rest of the text, visible in full width of the screen
            }
        }
        // Both text views changed after the first pass, so they are measured again. When content
        // is null, this is the only pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
