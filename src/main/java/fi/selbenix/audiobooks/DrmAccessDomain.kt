/*
 * Holds one file-private string constant, the access domain value.
 */
package fi.selbenix.audiobooks

private const val ACCESS_DOMAIN = "fi.selbenix.audiobooks"
