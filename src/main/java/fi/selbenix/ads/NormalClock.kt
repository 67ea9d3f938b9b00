package fi.selbenix.ads

import fi.selbenix.ads.interfaces.Clock
import java.util.Date

/** The device's own clock. */
internal class NormalClock : Clock {
    override fun getCurrentDate(): Date = Date()
}
