/*
 * Yields true only if the first input is true and both others are false.
 */
package fi.hs.android.fronttopcenterwidget

val ShouldBeShownCombiner: (Boolean, Boolean, Boolean) -> Boolean =
    { enabled, updating, subscribed -> enabled && !updating && !subscribed }
