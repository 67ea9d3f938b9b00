package fi.hs.android.safe

import mu.KLogger
import mu.internal.LocationAwareKLogger
import mu.internal.LocationIgnorantKLogger
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger

internal val logger: KLogger = run {
  val name =
      {
      }.javaClass.name.substringBefore("Kt$").substringBefore("$")
  val slf4jLogger = LoggerFactory.getLogger(name)
  if (slf4jLogger is LocationAwareLogger) {
    LocationAwareKLogger(slf4jLogger)
  } else {
    LocationIgnorantKLogger(slf4jLogger)
  }
}
