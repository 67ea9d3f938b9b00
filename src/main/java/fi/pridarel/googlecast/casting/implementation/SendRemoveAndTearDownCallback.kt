/*
 * Function object that, when invoked, tears down the given layer's current session.
 */
package fi.pridarel.googlecast.casting.implementation

class SendRemoveAndTearDownCallback(private val layer: GoogleCastLayer) : () -> Unit {

    override fun invoke() {
        layer.teardown()
    }
}
