/*
 * Sealed root type of the configurations passed to DialogProvider's dialogs.
 */
package fi.hs.android.common.api.providers

sealed class DialogConfiguration
