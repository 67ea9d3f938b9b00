package fi.hs.android.consent

/**
 * Lazy debug message naming an accepted special feature by its id.
 */
class SpecialFeatureAcceptedMessage(private val specialFeatureId: String) : () -> Any {
    override fun invoke(): Any {
        return "The specialFeature $specialFeatureId was accepted."
    }
}
