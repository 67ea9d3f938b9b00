package fi.hs.android.edition

import com.google.android.material.tabs.TabLayout
import fi.hs.android.database.boa.EditionSection
import mu.KotlinLogging

/**
 * The logger is file-private, so every file can declare its own without clashing.
 */
private val logger = KotlinLogging.logger { }

/**
 * Shows the selected tab's indicator in the colour of the section being read.
 */
fun TabLayout.setSectionColor(section: EditionSection) {
    setSelectedTabIndicatorColor(section.color)
}
