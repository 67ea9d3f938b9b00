package fi.hs.android.richiead

/**
 * Builds the debug log message for a found ad.
 */
private class FoundAdLogMessage(private val pageIndex: Int) : () -> String {

    /**
     * As a () -> String, the message text is built only when it is invoked.
     */
    override fun invoke() = "Found ad for pageIndex $pageIndex"

}
