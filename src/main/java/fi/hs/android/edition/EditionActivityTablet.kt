package fi.hs.android.edition

/**
 * EditionActivity for tablets and phones set to rotate; the manifest lets it rotate.
 */
class EditionActivityTablet : EditionActivity()
