/*
 * Lazy debug message naming an accepted category id, built only when logged.
 */
package fi.hs.android.consent

class CategoryAcceptedMessage(private val purposeId: String) : () -> Any {
    override fun invoke(): Any {
        return "The category $purposeId was accepted."
    }
}
