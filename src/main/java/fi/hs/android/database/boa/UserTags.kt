/*
 * Holds the user's TagModel list. Equality, hash code and text form all come from usertags alone,
 * so two instances with equal lists are equal.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class UserTags(
    val usertags: List<TagModel>
) {

    override fun equals(other: Any?): Boolean {
        if (other !is UserTags) return false
        if (other.usertags != usertags) return false
        return true
    }

    override fun hashCode(): Int {
        return usertags.hashCode()
    }

    override fun toString(): String {
        return "UserTags(usertags=$usertags)"
    }
}
