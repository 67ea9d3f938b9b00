/*
 * Immutable record of an action, its notes and an optional type.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class Action(
    val description: String,
    val label: String,
    val note: List<Note>,
    val title: String,
    val type: ActionType?
)
