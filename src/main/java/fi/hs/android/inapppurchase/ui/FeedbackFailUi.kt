package fi.hs.android.inapppurchase.ui

/**
 * The data required to build the feedback fail screen.
 */
data class FeedbackFailUi(
        val moreDetails: CharSequence,
        val actionCallback: (action: Action) -> Unit
) {
    /**
     * Choices passed to actionCallback from the fail screen.
     */
    enum class Action {
        Retry,

        Skip
    }
}
