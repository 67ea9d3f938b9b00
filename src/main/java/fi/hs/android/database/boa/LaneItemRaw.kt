package fi.hs.android.database.boa

/**
 * A lane item as read from JSON, before consecutive tickers are grouped.
 */
interface LaneItemRaw
