package fi.hs.android.consent

/**
 * Lazy debug message naming an accepted vendor by its id.
 */
class VendorAcceptedMessage(private val vendorId: String) : () -> Any {
    override fun invoke(): Any {
        return "The vendor $vendorId was accepted."
    }
}
