/*
 * Function object taking no arguments; invoking it has no effect.
 */
package fi.fenravo.snap.app.koin

object SnapLoggerLambda : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
