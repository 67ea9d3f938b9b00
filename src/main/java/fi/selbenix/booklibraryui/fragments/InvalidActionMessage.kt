/*
 * Log message that renders a menu action as "Invalid action: " followed by the action's string
 * form.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibraryui.controllers.BookActionsMenuController
import fi.selbenix.common.Log

internal class InvalidActionMessage(private val action: BookActionsMenuController.Action) : Log.LogMessage {
    override fun message() = "Invalid action: $action"
}
