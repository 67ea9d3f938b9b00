/*
 * Setting for the personalized front page, decoded by a Moshi-generated adapter.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.config.RemoteConfig

/**
 * enabled has no default, so the generated adapter rejects JSON lacking it; omitted strings take
 * their declared defaults.
 */
@JsonClass(generateAdapter = true)
data class PersonalizedFrontPageSetting(
    override val enabled: Boolean,
    override val splitTestName: String = "",
    override val optedInVariantName: String = "",
    override val optedOutVariantName: String = ""
) : RemoteConfig.PersonalizedFrontPageSetting
