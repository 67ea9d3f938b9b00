/*
 * A do-nothing callback, used when no purchase trigger is supplied.
 */
package fi.hs.android.fronttopcenterwidget

val FrontTopCenterWidgetDataNoOpAction = {}
