@file:JvmName("ConditionProcessorKt")
@file:JvmMultifileClass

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

/**
 * Greedy groups capture param, function and value; "app.userProperty['tier'].contains(['gold'])"
 * gives tier, contains, gold.
 */
internal val appUserPropertyStringRegex =
    "app\\.userProperty\\['(.*)'\\]\\.(.*)\\(\\['(.*)'\\]\\)".toRegex()

internal val appUserPropertyNumberRegex =
    "app\\.userProperty\\['(.*)'\\]\\s+(.*)\\s+(\\d+)".toRegex()

internal val deviceOsRegex =
    "device\\.os\\s+==\\s+'(.*)'".toRegex()

internal val appVersionRegex =
    "app\\.version\\.(.*)\\(\\['(.*)'\\]\\)".toRegex()

internal val appRegex =
    "app\\.id\\s+==\\s+'(.*)'".toRegex()

internal val dateTimeRegex =
    "dateTime\\s+(.*)\\s+dateTime\\('(.*)',\\s+'(.*)'\\)".toRegex()

/**
 * "matches" needs value2 to match all of value1; unknown functions give false.
 */
internal fun stringFunction(function: String, value1: String, value2: String) = when (function) {
    "contains" -> value1.contains(value2)
    "notContains" -> !value1.contains(value2)
    "matches" -> value2.toRegex().matches(value1)
    "exactlyMatches" -> value1 == value2
    else -> false
}
