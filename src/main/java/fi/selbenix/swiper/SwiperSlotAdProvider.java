package fi.selbenix.swiper;

import fi.selbenix.ads.AdView;
import fi.selbenix.ads.SlotAdFlight;

/**
 * Gives the slot ads shown between content pages, and the views that show them.
 */
public interface SwiperSlotAdProvider {
    SlotAdFlight nextFlight();

    AdView viewForAdFlight(SlotAdFlight slotAdFlight);
}
