/*
 * Hands this brand's dependency setup to the app as a plugin.
 */
package com.fenravo.snap.aluemedia

import androidx.annotation.Keep
import com.fenravo.android.koin.SnapModule
import com.fenravo.snap.aluemedia.koin.koinModule
import fi.fenravo.snap.app.BrandPlugin

@Keep
class BrandPluginImpl : BrandPlugin {
    /**
     * Builds a new one-element list holding koinModule on each read.
     */
    override val koinModules: List<SnapModule>
        get() = listOf(koinModule)
}
