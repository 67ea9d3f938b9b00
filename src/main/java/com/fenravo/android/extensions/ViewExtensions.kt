/*
 * View helpers for visibility, lazy child lookup, tree search and traversal, layout-param
 * delegates, and observable subscriptions kept in view tags. Every layoutParams* property goes
 * through layoutParamsDelegate, which casts the view's current params and assigns them back after
 * each write.
 */
package com.fenravo.android.extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

/**
 * Returns this view if it matches [predicate], otherwise the first matching view
 * found depth-first among its descendants, or null.
 */
fun View.findAnyChild(predicate: (View) -> Boolean): View? =
    when {
        predicate(this) -> this
        // children builds an eager list, but asSequence keeps mapNotNull lazy, so the search stops
        // at the first match in depth-first preorder.
        this is ViewGroup -> children.asSequence().mapNotNull { it.findAnyChild(predicate) }.firstOrNull()
        else -> null
    }

fun View.isActivityDestroyedOrFinishing(): Boolean {
    // A view whose context yields no activity counts as destroyed or finishing.
    val activity = activity ?: return true

    return activity.isFinishingOrDestroyed
}

/**
 * The JvmName is needed because this getter and the function of the same name would otherwise both
 * compile to isActivityDestroyedOrFinishing(View) on the JVM.
 */
val View.isActivityDestroyedOrFinishing: Boolean
    @JvmName("isActivityDestroyedOrFinishingValue") get() = isActivityDestroyedOrFinishing()

val View.activity: Activity?
    get() {
        return context?.getActivity()
    }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Mirrors visibleIf but returns nothing; neither helper ever sets INVISIBLE.
 */
fun View.goneIf(condition: () -> Boolean) {
    if (condition()) {
        gone()
    } else {
        visible()
    }
}

fun View.visibleIf(condition: () -> Boolean): View {
    if (condition()) {
        visible()
    } else {
        gone()
    }
    return this
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * findViewById runs once, on the first read of the Lazy, and the result is cached from then on.
 */
fun <T: View> View.view(@IdRes id: Int): Lazy<T> = lazy {
    this.findViewById<T>(id)
}

/**
 * Like [view], for a view that may be absent: the lookup runs once and may give null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.viewOpt(@IdRes id: Int): Lazy<T?> = lazy { ViewOptLookup(this, id)() as T? }

/**
 * Delegates a view property to [lpProperty] of the view's layout params.
 * Writing re-applies the layout params to the view.
 */
@Suppress("UNCHECKED_CAST")
fun <LP : ViewGroup.LayoutParams, V> layoutParamsDelegate(lpProperty: KMutableProperty1<LP, V>): ReadWriteProperty<View, V> =
    object : ReadWriteProperty<View, V> {
        // Because of erasure the cast to LP is unchecked, so the params must be non-null and of
        // LP's type before lpProperty touches them.
        override fun getValue(thisRef: View, property: KProperty<*>): V =
            lpProperty.get(thisRef.layoutParams as LP)

        override fun setValue(thisRef: View, property: KProperty<*>, value: V) {
            val layoutParams = thisRef.layoutParams as LP
            lpProperty.set(layoutParams, value)
            // Assigning the same object back is needed: changing a field of the params does not
            // notify the view, while setLayoutParams requests a new layout.
            thisRef.layoutParams = layoutParams
        }
    }

var View.layoutParamsHeight: Int by layoutParamsDelegate(ViewGroup.LayoutParams::height)

var View.layoutParamsWidth: Int by layoutParamsDelegate(ViewGroup.LayoutParams::width)

/**
 * Needs LinearLayout.LayoutParams, so it only fits children of a LinearLayout.
 */
var View.layoutParamsWeight: Float by layoutParamsDelegate(LinearLayout.LayoutParams::weight)

/**
 * These margin properties need MarginLayoutParams on the view.
 */
var View.layoutParamsMarginTop: Int by layoutParamsDelegate(ViewGroup.MarginLayoutParams::topMargin)

var View.layoutParamsMarginBottom: Int by layoutParamsDelegate(ViewGroup.MarginLayoutParams::bottomMargin)

var View.layoutParamsMarginRight: Int by layoutParamsDelegate(ViewGroup.MarginLayoutParams::rightMargin)

var View.layoutParamsMarginLeft: Int by layoutParamsDelegate(ViewGroup.MarginLayoutParams::leftMargin)

/**
 * Uses the gravity extension, so a read can give null and writing null changes nothing.
 */
var View.layoutGravity: Int? by layoutParamsDelegate(ViewGroup.LayoutParams::gravity)

/**
 * Takes a View and traverses its ViewTree.
 * @param action Performs an action on every view, children before their parent
 */
fun View.traverseViewTree(action: View.() -> Unit) {
    when (this) {
        is ViewGroup -> {
            for (i in 0 until this.childCount) {
                getChildAt(i).traverseViewTree(action)
            }
        }
    }
    action.invoke(this)
}

fun <V : View> V.removeFromParent(): V {
    // Does nothing when there is no parent or the parent is not a ViewGroup; it always returns the
    // receiver for chaining.
    parent?.also {
        if (it is ViewGroup) {
            it.removeView(this)

        }
    }
    return this
}

fun <V: View, T> V.setObservable(
    @IdRes tag: Int,
    enabled: Observable<T>,
    onChange: V.(T) -> Unit
) {
    // Any earlier subscription kept under the same tag key is closed first, so calling this again
    // leaves only one active subscription.
    when (val previous = getTag(tag)) {
        is Subscription -> previous.close()
    }
    // The returned Subscription is stored under the tag key so that the next call can close it.
    setTag(tag, enabled.runAndOnChangeOnMain {
        onChange(it)
    })
}
