/*
 * Single flag recording whether a subscribed feature is active.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribedFeatureModel(val active: Boolean)
