package fi.pridarel.player2.players.content

/**
 * The log tag of an object: its class's simple name.
 */
fun TAG(obj: Any): String = obj.javaClass.simpleName
