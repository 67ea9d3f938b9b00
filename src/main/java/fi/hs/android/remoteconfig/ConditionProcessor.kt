package fi.hs.android.remoteconfig

/**
 * Marker interface with no members, so implementers need supply nothing.
 */
interface ConditionProcessor
