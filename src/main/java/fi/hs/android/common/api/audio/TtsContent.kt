/*
 * Sealed root of text-to-speech content, where subclasses pass their page name up as name.
 */
package fi.hs.android.common.api.audio

sealed class TtsContent(@JvmField val name: String)
