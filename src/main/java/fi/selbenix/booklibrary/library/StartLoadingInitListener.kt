/*
 * Callback for editions initialization: on COMPLETED it starts an editions feed update and passes
 * the result to the loader's onEditionsLoadingFinished, and it ignores any other completion.
 */
package fi.selbenix.booklibrary.library

internal class StartLoadingInitListener(private val loader: (BookLibraryLoader)) : (EditionsInitToken.InitCompletion) -> Unit {
    override fun invoke(initCompletion: EditionsInitToken.InitCompletion) {
        if (initCompletion == EditionsInitToken.InitCompletion.COMPLETED) {
            loader.editionsBooksContext.editions.updateFeed { this.loader.onEditionsLoadingFinished(it) }
        }
    }
}
