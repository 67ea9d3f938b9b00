/*
 * Pairs a blocked flag with a message; NOT_BLOCKED is false with empty text.
 */
package fi.pridarel.core.gatling.data

class GeoBlock(@JvmField val blocked: Boolean, @JvmField val message: String) {
	companion object {
		@JvmField
		val NOT_BLOCKED = GeoBlock(false, "")
	}
}
