package fi.hs.android.analytics

import mu.KLogger
import mu.internal.LocationAwareKLogger
import mu.internal.LocationIgnorantKLogger
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger

val logger: KLogger = run {
    // The logger name is derived from the class name of this empty lambda
    val func: () -> Unit = {}
    var name = func.javaClass.name
    // The lambda's class name looks like "fi.hs.android.analytics.LanleRexKt$...", so
    // cutting there leaves the file-level name.
    if (name.contains("Kt$")) {
        name = name.substringBefore("Kt$")
    } else if (name.contains("$")) {
        name = name.substringBefore("$")
    }
    val slf4jLogger = LoggerFactory.getLogger(name)
    // Pick the wrapper matching whether SLF4J can report caller location.
    if (slf4jLogger is LocationAwareLogger) LocationAwareKLogger(slf4jLogger) else LocationIgnorantKLogger(slf4jLogger)
}
