/*
 * Describes an analytics event with a name, an optional Activity and attributes created only when
 * first needed; create builds events and withAttribute chains additions onto them.
 */
package fi.selbenix.common.analytics

import android.app.Activity

import androidx.collection.SimpleArrayMap

class Event private constructor(
        val name: String,
        val activity: Activity?
) {
    /**
     * Stays null until the first setAttribute, so an event without attributes holds no map and
     * toString prints null for it.
     */
    var attributes: SimpleArrayMap<String, Any?>? = null

    fun setAttribute(key: String, value: Any?) {
        if (attributes == null) {
            attributes = SimpleArrayMap(1)
        }
        // put replaces any earlier value stored under the same key.
        attributes?.put(key, value)
    }

    override fun toString(): String {
        return "Event{" +
                "name='" + name + '\''.toString() +
                ", attributes=" + attributes +
                '}'.toString()
    }

    /**
     * Changes this event and returns it, so calls chain, e.g. create("open").withAttribute("a",
     * 1).withAttribute("b", 2).
     */
    fun withAttribute(key: String, value: Any?): Event {
        setAttribute(key, value)
        return this
    }

    companion object {

        @JvmStatic
        fun create(name: String): Event {
            return Event(name, null)
        }

        @JvmStatic
        fun create(name: String, activity: Activity?): Event {
            return Event(name, activity)
        }
    }
}
