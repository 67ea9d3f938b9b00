/*
 * Log message reporting an expected duration in milliseconds, passed as an Int.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private class ExpectedDurationMessage(private val expectedDurationMillis: Int) : Log.LogMessage {
    override fun message(): String = "Expected duration (milliseconds): $expectedDurationMillis"
}
