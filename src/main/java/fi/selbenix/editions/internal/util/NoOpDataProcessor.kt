/*
 * A DataProcessor whose process hands back the same buffer with the same start and length, and
 * whose final step adds nothing.
 */
package fi.selbenix.editions.internal.util

import fi.selbenix.maggio.reader.loading.DataProcessor

/**
 * Passes the data through unchanged.
 */
object NoOpDataProcessor : DataProcessor() {
    override fun process(buffer: ByteArray, start: Int, length: Int, outProcessedOffsetAndLength: IntArray): ByteArray {
        outProcessedOffsetAndLength[0] = start
        outProcessedOffsetAndLength[1] = length
        return buffer
    }

    /**
     * Empty, as process keeps no data of its own.
     */
    override fun processFinal(): ByteArray = ByteArray(0)
}
