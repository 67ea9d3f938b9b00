/*
 * Maps a position marker to a page index by delegating to the reading interactor.
 */
package fi.selbenix.books

internal class PositionPageIndex(
    private val interactor: ReadingInteractor
) : (PositionMarker) -> Int {

    override fun invoke(position: PositionMarker): Int =
            interactor.getPageIndexForPositionMarker(position)
}
