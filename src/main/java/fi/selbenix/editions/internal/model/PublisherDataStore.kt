/*
 * Caches one PublisherData in SharedPreferences as Gson JSON through a single property; reading
 * parses the stored text and returns null when the key is absent.
 */
package fi.selbenix.editions.internal.model

import android.content.SharedPreferences

import com.google.gson.Gson

internal class PublisherDataStore(private val sharedPreferences: SharedPreferences) {

    var publisherData: PublisherData?
        get() {
            val json =
                sharedPreferences.getString(KEY_PUBLISHER_DATA, null)
                    ?: return null
            return Gson().fromJson(json, PublisherData::class.java)
        }
        set(value) {
            // Setting null stores JSON null rather than removing the key.
            val json = Gson().toJson(value)
            sharedPreferences.edit().putString(KEY_PUBLISHER_DATA, json).apply()
        }

    private companion object {
        const val KEY_PUBLISHER_DATA = "fi.selbenix.maggio.library.UserProfile.publisherData"
    }
}
