/*
 * Holds one touch point's x and y together with its Rewind.
 */
package fi.pridarel.player2.fragments.playercontrols

class RewindTouches(val x: Float, val y: Float, val rewind: Rewind)
