package fi.hs.android.consent

/**
 * Lazy debug message naming a legitimate-interest category by its id.
 */
class LegIntCategoryAcceptedMessage(private val purposeId: String) : () -> Any {
    override fun invoke(): Any {
        return "The legIntCategory $purposeId was accepted."
    }
}
