package fi.hs.android.article

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import com.fenravo.android.ColorAttrWrapper
import fi.hs.android.common.R

/**
 * A theme attribute, so it has to be resolved against a context each time.
 */
val backgroundColor = ColorAttrWrapper(R.attr.snap_color_header_bg)

/**
 * The toolbar state of the article page shown now, from how far its list is scrolled.
 */
fun toolbarStateObservable(fragmentObservable: Observable<Fragment?>): Observable<ToolbarState> =
    fragmentObservable
        .map(FragmentVisibilityListener)
        .flatMap(VisibleStateObservableSelector)
        .map(VisibleStateToToolbarState)

/**
 * Over a transparent top the toolbar backgrounds fade with the scroll; otherwise, and while the
 * article is read aloud, they stay opaque.
 */
fun fadeViews(
    toolbarState: Observable<ToolbarState>,
    backgrounds: List<Drawable>,
    useTransparentBackground: Observable<Boolean>,
    textToSpeechActive: Observable<Boolean>,
): Subscription =
    toolbarState.map { FadeAlphaScale(it.backgroundAlpha) }
        .join(useTransparentBackground, textToSpeechActive, FadeAlphaSelector)
        .runAndOnChangeOnMain(body = FadeAlphaApplier(backgrounds))

/**
 * The app bar takes part in scrolling only while the toolbar may hide.
 */
fun appBarBehavior(toolbarState: Observable<ToolbarState>, barLayout: NestedWebViewAppBarLayout?): Subscription? =
    barLayout?.let { layout ->
        toolbarState.map { it.hidable }.runAndOnChangeOnMain(body = AppBarInUseSetter(layout.internalBehavior))
    }

fun <T> invalidate(observable: Observable<T>, views: List<View>): Subscription =
    observable.runAndOnChangeOnMain(body = FadingViewsInvalidator(views))

/**
 * Tints the toolbar backgrounds with the header colour of the article's theme.
 */
fun themeViews(themeObservable: Observable<Int?>, context: Context, backgrounds: List<Drawable>): Subscription =
    themeObservable.runAndOnChangeOnMain(body = DrawableTintApplier(context, backgrounds))
