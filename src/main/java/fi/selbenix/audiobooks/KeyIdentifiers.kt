/*
 * Gson maps the JSON field AUDIO onto the nullable audio property.
 */
package fi.selbenix.audiobooks

import com.google.gson.annotations.SerializedName

data class KeyIdentifiers(@SerializedName("AUDIO") val audio: String?)
