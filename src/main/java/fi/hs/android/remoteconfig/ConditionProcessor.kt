package fi.hs.android.remoteconfig

/**
 * Picks the default value of a remote config key by the conditions that hold on this device.
 */
interface ConditionProcessor {

    /**
     * Registers the condition if its expression holds; earlier conditions win.
     */
    fun addCondition(conditionName: String, expression: String)

    /**
     * The value of the first registered condition among [values], else [defaultValue].
     */
    fun getValue(defaultValue: String, vararg values: ConditionalValue): String
}
