/*
 * Holds the editions settings; maxZoomFactor is 1 when no value is given.
 */
package fi.selbenix.editions

data class EditionsConfiguration(val maxZoomFactor: Float = 1F)
