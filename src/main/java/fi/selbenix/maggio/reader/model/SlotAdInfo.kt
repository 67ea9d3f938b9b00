package fi.selbenix.maggio.reader.model

import fi.selbenix.ads.SlotAdFlight

/**
 * A slot ad flight to be shown as its own spread at spreadIndex.
 */
class SlotAdInfo(val slotAdFlight: SlotAdFlight, val spreadIndex: Int)
