/*
 * Decides which named remote-config conditions hold for this app and picks condition-dependent
 * values from them. addCondition splits an expression into parts and tests each part against an
 * ordered sequence of Evaluator regex/function pairs. A condition is recorded with an insertion
 * rank only if every part is true. getValue reads that shared rank map, so conditions must be
 * added before values are looked up.
 */
@file:JvmName("ConditionProcessorKt")
@file:JvmMultifileClass

package fi.hs.android.remoteconfig

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun conditionProcessor(
    userProperties: Map<String, String>,
    appVersion: String,
    googleAppId: String
): ConditionProcessor = object : ConditionProcessor {

    // Maps each passing condition name to the order it passed in; a lower number wins in getValue.
    private val conditionPriorities = mutableMapOf<String, Int>()

    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /**
     * Evaluators for the supported condition expressions
     */
    private val evaluators = sequenceOf(
        /**
         * app.userProperty['param'].operator(['value'])
         */
        Evaluator(
            appUserPropertyStringRegex
        ) { (param, operator, value) ->
            val userValue = userProperties[param]
            // An absent user property gives false without calling stringFunction.
            userValue?.let {
                stringFunction(operator, it, value)
            } ?: false
        },

        /**
         * app.userProperty['param'] operator int
         */
        Evaluator(
            appUserPropertyNumberRegex
        ) { (param, operator, value) ->
            val userValue = userProperties[param]?.toIntOrNull()
            userValue?.let {
                // The condition's integer is parsed only once the user value exists and is
                // numeric, so only then does an invalid one throw.
                val paramValue = value.toIntOrNull()
                    ?: throw RuntimeException("Invalid integer defined in condition")
                // Operators are matched as the literal escaped text captured; any other text gives
                // false.
                when (operator) {
                    "\\u003c" -> it < paramValue
                    "\\u003e" -> it > paramValue
                    "\\u003c=" -> it <= paramValue
                    "\\u003e=" -> it >= paramValue
                    "!=" -> it != paramValue
                    "==" -> it == paramValue
                    else -> false
                }
            } ?: false
        },

        /**
         * device.os == 'android'
         */
        Evaluator(
            deviceOsRegex
        ) { (deviceType) ->
            deviceType == "android"
        },

        /**
         * app.version.operator(['value'])
         */
        Evaluator(
            appVersionRegex
        ) { (operator, value) ->
            stringFunction(operator, appVersion, value)
        },

        /**
         * app.id == 'id'
         */
        Evaluator(
            appRegex
        ) { (id) ->
            googleAppId == id
        },

        /**
         * dateTime operator dateTime('isoDate', 'timeZone'), operator being < or >=
         */
        Evaluator(
            dateTimeRegex
        ) { (operator, isoDate, timeZone) ->
            dateTimeFormatter.timeZone = TimeZone.getTimeZone(timeZone)
            // The time zone is set on the shared formatter just before this parse; a parse failure
            // becomes null, giving false.
            val date = runCatching {
                dateTimeFormatter.parse(isoDate)
            }.getOrNull()
            when {
                date == null -> false
                // True while the current time is still before the parsed instant.
                operator == "\\u003c" -> Date().before(date)
                operator == "\\u003e=" -> Date().after(date)
                else -> false
            }
        }
    )

    override fun addCondition(conditionName: String, expression: String) {
        // Every "&&"-separated part must pass; "a && b" becomes ["a", "b"].
        val orConditions = expression.split("&&").map { it.trim() }
        // Evaluators whose regex occurs anywhere in the part are tried lazily in order; the part
        // is true at the first true result, false if none matches or all return false.
        val orShouldApply = orConditions.map { cond ->
            evaluators.mapNotNull { evaluator ->
                evaluator.matcher
                    .find(cond)
                    ?.let { match ->
                        evaluator.evaluate(match.groupValues.drop(1))
                    }
            }.firstOrNull { it } ?: false
        }
        val shouldAdd = orShouldApply.isEmpty() || orShouldApply.all { it }
        if (shouldAdd) {
            // The rank is the map size at insertion: adding A then B gives A=0, B=1; re-adding A
            // gives A=2.
            conditionPriorities[conditionName] = conditionPriorities.size
        }
    }

    // Among values whose condition passed, returns the lowest-ranked one's value, else
    // defaultValue.
    override fun getValue(defaultValue: String, vararg values: ConditionalValue) =
        values.filter {
            conditionPriorities.containsKey(it.conditionName)
        }.minByOrNull {
            conditionPriorities[it.conditionName] ?: 0
        }?.value ?: defaultValue
}
