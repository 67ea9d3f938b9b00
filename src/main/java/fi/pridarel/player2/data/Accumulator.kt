/*
 * Holds a mutable running Long total that starts at zero.
 */
package fi.pridarel.player2.data

class Accumulator {
    @JvmField var currentValue: Long = 0
}
