/*
 * Hosts the settings screen with a back toolbar, and closes it after a successful purchase restore
 * or a long stay in the background.
 */
package fi.hs.android.settings

import android.content.Intent
import android.os.Bundle
import fi.hs.android.common.ui.SnapActivity

internal const val SETTINGS_RESTORE_IAP_REQUEST_CODE = 534

open class SettingsActivity : SnapActivity(
    layoutResource = R.layout.settings_activity
) {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the restore request code closes the screen; other results leave it
        // open.
        if (requestCode == SETTINGS_RESTORE_IAP_REQUEST_CODE && resultCode == RESULT_OK) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(R.string.generic_settings_label)
    }

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }
}
