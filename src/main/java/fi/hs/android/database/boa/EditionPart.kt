package fi.hs.android.database.boa

/**
 * It has no members, so it requires nothing from a subclass.
 */
abstract class EditionPart
