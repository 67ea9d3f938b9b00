package fi.selbenix.common

/**
 * A promise completed a second time: the later value is ignored and only logged.
 */
internal object ConfigureKovenantMultipleCompletion : (Any?, Any?) -> Unit {
    override fun invoke(currentValue: Any?, newValue: Any?) {
        Log.warn("Promise already completed with $currentValue, ignoring $newValue")
    }
}
