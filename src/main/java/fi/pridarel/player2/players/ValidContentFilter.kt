/*
 * Predicate passing only MediaXml values whose isValidContent check returns true; other types
 * throw ClassCastException.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.data.MediaXml
import io.reactivex.functions.Predicate

object ValidContentFilter : Predicate<Any> {
    override fun test(mediaXml: Any): Boolean {
        return (mediaXml as MediaXml).isValidContent()
    }
}
