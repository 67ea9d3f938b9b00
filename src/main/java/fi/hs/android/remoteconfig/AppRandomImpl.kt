/*
 * Stores a random Long, passed through abs, in a preference file named after the package, using a
 * fresh random value as the default when none is stored.
 */
package fi.hs.android.remoteconfig

import android.content.Context

import fi.hs.android.common.api.AppRandom
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

import java.util.Random

import kotlin.math.abs

class AppRandomImpl(context: Context) : AppRandom {

  private val applicationContext = context.applicationContext
  private val preferenceName = applicationContext.packageName + "_preferences"

  private val preferences = applicationContext.createObservablePreferenceFactory(preferenceName)
  override val longObservable = preferences.longPreference("fi.hs.android.APP_RANDOM.LONG") { abs(Random().nextLong()) }
  /**
   * Delegated to longObservable, so reads and writes go through the stored preference.
   */
  override var long: Long by longObservable

  override fun reset() {
    // Writes the new value through the longObservable delegate.
    long = abs(Random().nextLong())
  }

}
