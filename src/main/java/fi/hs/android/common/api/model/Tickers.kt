package fi.hs.android.common.api.model

/**
 * Consecutive tickers of a lane, shown together.
 */
abstract class Tickers : LaneItem(), List<Ticker>
