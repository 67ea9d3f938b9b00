package fi.hs.android.richiead

/**
 * Moves the pending ads of toHide into hiddenAds and notifies the adapter.
 */
private class HideAdAction(private val adapter: SlotAdFlightPagerAdapter<*>) : () -> Unit {

    override fun invoke() {
        // An empty toHide returns early so that no change notification is sent.
        if (adapter.toHide.isNotEmpty()) {
            adapter.hiddenAds += adapter.toHide
            adapter.toHide = emptySet()
            // hiddenAds is already updated here, because getCount and getItemPosition read it
            // during the refresh.
            adapter.notifyDataSetChanged()
        }
    }
}
