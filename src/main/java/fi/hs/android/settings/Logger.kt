package fi.hs.android.settings

// Logger that does nothing
object Logger : () -> Unit {

    /**
     * Can be passed wherever a no-argument callback is required.
     */
    override fun invoke() = Unit
}
