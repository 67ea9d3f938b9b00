package fi.fenravo.snap.app

import com.fenravo.android.koin.SnapModule

/**
 * Koin modules required to run the Snap app.
 */
public interface BrandPlugin {

    /**
     * Koin modules this plugin contributes, required for the Snap app to start.
     */
    public val koinModules: List<SnapModule>

}
