/*
 * Supplies a function that returns null in place of a setting.
 */
package fi.hs.android.remoteconfig.model

internal object PersonalizedFrontPageSettingNull : () -> PersonalizedFrontPageSetting? {
    override fun invoke(): PersonalizedFrontPageSetting? = null
}
