package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment

class SettingsSegmentInitAction(
    private val settingsProvider: SettingsProvider,
) : (Segment.SegmentTransaction) -> Unit {
    /**
     * Rows appear in the order getSettings returns the settings.
     */
    override fun invoke(transaction: Segment.SegmentTransaction) {
        // Each setting knows how to add its own rows to the transaction
        settingsProvider.settings.forEach { setting ->
            setting.add(transaction)
        }
    }
}
