/*
 * Supplies the current Date through an interface, so NormalClock or another implementation can
 * provide it.
 */
package fi.selbenix.ads.interfaces

import java.util.Date

interface Clock {
    fun getCurrentDate(): Date
}
