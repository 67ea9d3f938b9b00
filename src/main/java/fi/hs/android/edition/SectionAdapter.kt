/*
 * Pager adapter for one edition's parts. The base SlotAdFlightPagerAdapter decides which pages are
 * ad slots and calls getAdFragment for those, and getFragment for every other part.
 */
package fi.hs.android.edition

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenravo.android.orThrowIfDebug
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionPart
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.hs.android.richiead.SlotAdFlightPagerAdapter
import fi.selbenix.ads.AdManager
import java.util.Locale

class SectionAdapter(
    context: Context,
    adManager: AdManager,
    private val componentProvider: ComponentProvider,
    manager: FragmentManager,
    adCache: RichieAdCacheViewModel,
    private val editionId: EditionId,
    edition: Edition,
    private val sectionTopPadding: Int?
) : SlotAdFlightPagerAdapter<EditionPart>(manager, adManager, adCache, edition.parts) {

    /**
     * The same part list that is handed to the base adapter; the activity indexes it with part
     * indices.
     */
    val sections = edition.parts
    /**
     * Computed once, uppercased with a fixed locale, for the cover ad.
     */
    private val editionDate = edition.getDateForCoverOrTitleBar(context).uppercase(Locale.US)

    // Create Richie Ad Fragment
    override fun getAdFragment(position: Int) = when {
        // Position 0 gets the cover ad, which shows the edition date; later ad slots get the plain
        // edition ad.
        position == 0 -> componentProvider.createRichieAdEditionCoverFragment(editionDate, position)
        else -> componentProvider.createRichieAdEditionFragment(position)
    }

    override fun getFragment(page: EditionPart): Fragment {
        val section = (page as? EditionSection)
            ?.let {
                ArticleSectionFragment.newInstance(
                    editionId,
                    it.laneId,
                    topPadding = sectionTopPadding ?: 0
                )
            }
        // A non-section part reaching this method is reported by orThrowIfDebug and falls back to
        // an empty Fragment. A null padding becomes 0.
        return orThrowIfDebug(section, "page: $page should be EditionSection here") { Fragment() }
    }
}
