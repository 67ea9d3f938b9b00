package fi.selbenix.editions.internal

/**
 * Calls the completion once deletion has finished, whatever its result.
 */
private class DeleteAllCompletionCallback(private val completion: () -> Unit) : (Boolean) -> Unit {
    /**
     * The deletion result is ignored, so completion runs whether deletion succeeded or failed.
     */
    override fun invoke(deleted: Boolean) {
        completion()
    }
}
