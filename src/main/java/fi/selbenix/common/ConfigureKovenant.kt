/*
 * Sets a Kovenant context's multiple-completion handler to ConfigureKovenantMultipleCompletion.
 */
package fi.selbenix.common

import nl.komponents.kovenant.MutableContext

private object ConfigureKovenant : (MutableContext) -> Unit {
    override fun invoke(context: MutableContext) {
        context.multipleCompletion = ConfigureKovenantMultipleCompletion
    }
}
