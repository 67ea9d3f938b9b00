package fi.hs.android.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** The texts of the shown text views under [root], laid out on a phone-sized screen. */
fun shownTexts(root: View): List<String> {
    shadowOf(Looper.getMainLooper()).idle()
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    return textsOf(root)
}

/** Runs the main looper until [done] holds for the shown texts (the app loads over the network meanwhile). */
fun waitForTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    var texts = emptyList<String>()
    repeat(100) {
        texts = shownTexts(root)
        if (done(texts)) return texts
        Thread.sleep(50)
    }
    return texts
}

/** The views under [root] showing [text]. */
fun viewsWithText(root: View, text: String): List<View> = when {
    root is TextView && root.text.toString() == text -> listOf(root)
    root is ViewGroup -> (0 until root.childCount).flatMap { viewsWithText(root.getChildAt(it), text) }
    else -> emptyList()
}

/** Taps [text] as a user would: the tap lands on the nearest view around it that takes taps. */
fun tapText(root: View, text: String) {
    shownTexts(root)
    viewsWithText(root, text).firstNotNullOfOrNull { shown ->
        generateSequence(shown) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }?.performClick() ?: throw AssertionError("nothing to tap shows $text")
}

private fun textsOf(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}
