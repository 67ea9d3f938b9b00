/*
 * Holds one notification option for display: its texts, icon, tag and a checked state. The checked
 * state comes as a MutableObservable and is also exposed as a data-binding ObservableBoolean built
 * from it. Equality, hashing and the string form use only the five constructor values, so
 * subscription and checkedObservable play no part in them.
 */
package fi.hs.android.notificationsettings

import androidx.annotation.DrawableRes
import androidx.databinding.ObservableBoolean
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.primitive

class NotificationItem(
    val title: String,
    val description: String,
    val tag: String,
    val isChecked: MutableObservable<Boolean>,
    @DrawableRes val iconResId: Int
) {
    /**
     * Set from outside; nothing in this class reads or cancels it.
     */
    var subscription: Subscription? = null
    val checkedObservable: ObservableBoolean = isChecked.primitive()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationItem) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (tag != other.tag) return false
        if (isChecked != other.isChecked) return false
        return iconResId == other.iconResId
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + isChecked.hashCode()
        result = 31 * result + iconResId
        return result
    }

    override fun toString(): String {
        return "NotificationItem(title=$title, description=$description, tag=$tag, isChecked=$isChecked, iconResId=$iconResId)"
    }
}
