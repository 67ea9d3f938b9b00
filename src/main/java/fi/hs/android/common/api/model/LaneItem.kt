/*
 * Empty common base for everything placed in a lane, such as ads, covers and lists.
 */
package fi.hs.android.common.api.model

abstract class LaneItem
