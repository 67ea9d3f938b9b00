/*
 * Holds the texts and login state for the feedback success screen, plus a callback receiving the
 * chosen action.
 */
package fi.hs.android.inapppurchase.ui

data class FeedbackSuccessUi(
        val title: String,
        val description: String,
        val moreDetails: CharSequence,
        val loggedIn: Boolean,
        val actionCallback: (action: Action) -> Unit
) {
    enum class Action {
        CreateAccount,
        Login,
        Skip
    }
}
