/*
 * Starts a forced content refresh when it receives true and ignores false.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.rxjava.functions.Consumer

object BookLibraryStartConsumer : Consumer<Boolean> {

    override fun accept(value: Boolean) {
        if (value) {
            BookLibraryController.refreshContent(true)
        }
    }

}
