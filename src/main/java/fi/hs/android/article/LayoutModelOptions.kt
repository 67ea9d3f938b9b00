/*
 * Bundles layout options as a value type whose equality, hash and text form all use config,
 * canBeSaved and topStyle.
 */
package fi.hs.android.article

class LayoutModelOptions(
	val config: Int,
	val canBeSaved: Boolean,
	val topStyle: ArticleTopStyle = ArticleTopStyle.SPACE,
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LayoutModelOptions) return false

		if (config != other.config) return false
		if (canBeSaved != other.canBeSaved) return false
		if (topStyle != other.topStyle) return false

		return true
	}

	override fun hashCode(): Int {
		var result = config
		// For config 2 and canBeSaved true, this gives 31*2+1 = 63 before topStyle is mixed in.
		result = 31 * result + (if (canBeSaved) 1 else 0)
		result = 31 * result + topStyle.hashCode()
		return result
	}

	override fun toString(): String =
		"LayoutModelOptions(config=$config, canBeSaved=$canBeSaved, topStyle=$topStyle)"

}
