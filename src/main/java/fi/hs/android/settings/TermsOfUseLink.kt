package fi.hs.android.settings

import android.view.View

import com.fenravo.android.extensions.activity

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.config.RemoteConfig

internal class TermsOfUseLink(
    private val analytics: Analytics
) : (RemoteConfig.SettingUrls, View) -> String {
    override fun invoke(endpoints: RemoteConfig.SettingUrls, itemView: View): String {
        // The section view is only reported when the view has an activity; the URL is returned
        // either way.
        itemView.activity?.let { activity ->
            analytics.sendSectionView(activity, "Käyttöehdot", EventType.Appear)
        }
        return endpoints.termsOfUse
    }
}
