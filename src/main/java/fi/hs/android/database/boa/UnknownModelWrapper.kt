package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

/**
 * <p>
 *     This class is used as a wrapper for objects that are unrecognized by the Moshi parser
 * </p>
 */
@JsonClass(
        generateAdapter = true
)
class UnknownModelWrapper(
        @Transient
        override val laneItem: LaneItemRaw? = null): LaneItemWrapper {
    override fun equals(other: Any?): Boolean {
        if(other !is UnknownModelWrapper)
            return false
        if(other.laneItem != laneItem)
            return false
        return true
    }
    override fun hashCode(): Int {
        // A null laneItem hashes to 0.
        return laneItem.hashCode()
    }

    override fun toString(): String {
        return "UnknownModelWrapper(laneItem=$laneItem)"
    }
}
