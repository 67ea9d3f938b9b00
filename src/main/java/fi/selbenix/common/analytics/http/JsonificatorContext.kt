package fi.selbenix.common.analytics.http

import com.samskivert.mustache.Mustache

// Adapter/context which wraps main context key-value dictionary. It substitutes all contained values with JsonificatedValues.
// This means that when these values are inserted anywhere, they are first Json escaped.
// This context can be used to prevent injection vectors to escape to outside of certain string fields.
// This way analytics from external document containing quotes cannot e.g. terminate the anything string field and just be estimated as one string field.
class JsonificatorContext(private val sourceContext: Map<String, Any>) : HashMap<String, Any>() {
    /**
     * Taken once, at construction, from sourceContext. Later changes to sourceContext do not
     * change it.
     */
    override val size = sourceContext.size
    /**
     * entries, keys and values read this HashMap's own storage, which this class never fills.
     * Lookups use containsKey and get, which read sourceContext.
     */
    override val entries get() = super.entries

    override val keys get() = super.keys

    override val values get() = super.values
    private fun wrapValue(value: Any?): Any? {
        return when (value) {
            // Null stays null so Mustache substitutes the compiler's nullValue instead of
            // rendering a wrapper.
            null -> null
            is Mustache.Lambda -> value
            is Boolean -> value // must bypass since otherwise fails e.g. {{#badge}}
        // It seems like this bypass isn't even needed, since it seems like Mustache bypasses wrapping if it has an array.
        // However, if the leaf node is a normal map of strings, it seems like this bypass makes things work.
            is Iterable<*> -> AnalyticsJsonWrapperArray(value)
            else -> AnalyticsJsonWrapper(value)
        }
    }

    override fun containsValue(value: Any): Boolean {
        return this.sourceContext.containsValue(value)
    }

    override fun isEmpty(): Boolean {
        return this.sourceContext.isEmpty()
    }

    override fun containsKey(key: String): Boolean {
        if (this.sourceContext.containsKey(key)) {
            return true
        }

        // "a.b.c" is found only when "a" and "b" each hold a map and the innermost map contains
        // "c".
        val sectionKeys = key.split(".")
        // Simulate the key retrieval since the above .containsKey wouldn't handle nested async vars (or any nested keys)
        var currentContext = this.sourceContext
        for ((index, section) in sectionKeys.withIndex()) {
            if (!currentContext.containsKey(section)) {
                return false
            }
            if (index != sectionKeys.lastIndex) {
                val nextLevel = currentContext[section]
                if (nextLevel is Map<*, *>) {
                    currentContext = nextLevel as Map<String, Any>
                    continue
                }

                return false
            }
        }

        return true
    }

    override fun get(key: String): Any? {
        // If key is not in sub dictionary, it might be just global poassed key such as "it", and we
        // want it to pass through directly.
        val directGet = this.sourceContext[key]
        // A direct hit wins, so a key that itself contains dots is found before any splitting.
        if (directGet != null) {
            return wrapValue(directGet)
        }

        // If Mustache uses e.g. "quiz.name" MustacheK automatically takes quiz from the root context and then looks up name for it.
        // So the nesting behaves quite as we'd expect.

        val keys = key.split(".")
        var result: Any? = null
        var ctx: Map<String, Any> = this.sourceContext
        // With {"quiz": {"name": "X"}}, "quiz.name" yields the wrapped "X". A missing or non-map
        // segment keeps the current level, so "nope.name" returns the root "name" if it exists.
        for (k in keys) {
            result = ctx[k]
            // Only descend when the value is a nested map; otherwise keep looking up in the current level
            if (result is Map<*, *>) {
                ctx = result as Map<String, Any>
            }
        }
        return wrapValue(result)
    }
}
