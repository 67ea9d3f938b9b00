/*
 * Holds metadata format version numbers; INITIAL is the first.
 */
package fi.selbenix.audiobooks

object MetadataVersion {
    const val INITIAL = 1
}
