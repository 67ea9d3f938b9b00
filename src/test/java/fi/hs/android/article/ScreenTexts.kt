package fi.hs.android.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fi.hs.android.article.ui.ArticleRecyclerView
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

/**
 * Like [waitForTexts], with the texts of the article under [root] from its start to its end, read as a reader reads
 * its list: a screen once it has settled (shows the same on two looks), then on to the next item below it, until the
 * list scrolls no further (its last screen stays shown).
 */
fun waitForArticleTexts(root: View, done: (List<String>) -> Boolean): List<String> {
    val read = sortedMapOf<Int, List<String>>()
    var last: Map<Int, List<String>>? = null
    var settled: Map<Int, List<String>>? = null
    var texts = emptyList<String>()
    repeat(100) {
        shownTexts(root)
        val list = articleListIn(root)
        val screen = list?.let { (0 until it.childCount).map(it::getChildAt)
            .associate { item -> it.getChildAdapterPosition(item) to textsOf(item) }.filterKeys { it >= 0 } }
        read.putAll(screen.orEmpty())
        texts = if (list == null) textsOf(root) else read.values.flatten()
        if (screen == last) {
            // A settled screen that scrolling on leaves as it was is the end.
            if (screen == settled && done(texts)) return texts
            settled = screen
            screen?.keys?.maxOrNull()?.let { list.scrollToPosition(it + 1) }
        }
        last = screen
        Thread.sleep(50)
    }
    return texts
}

private fun articleListIn(view: View): ArticleRecyclerView? = when {
    !view.isShown -> null
    view is ArticleRecyclerView -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { articleListIn(view.getChildAt(it)) }
    else -> null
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

/** Whether [view] is shown with a width and a height, all of it within its window (its root view's size). */
fun liesInWindow(view: View): Boolean {
    val at = IntArray(2).also(view::getLocationInWindow)
    return view.isShown && view.width > 0 && view.height > 0 && at[0] >= 0 && at[1] >= 0 &&
        at[0] + view.width <= view.rootView.width && at[1] + view.height <= view.rootView.height
}

private fun textsOf(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}
