/*
 * Casts its input to LoadContext and returns the mediaXml it carries, as an RxJava mapping step.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.functions.Function

object LoadContextMediaXmlSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val loadContext = it as LoadContext
        return loadContext.mediaXml
    }
}
