/*
 * Function value that returns the receiver's privacyPolicy and ignores the view.
 */
package com.fenravo.snap.aluemedia.koin

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig

val SettingUrlsPrivacyPolicy = fun RemoteConfig.SettingUrls.(view: View) = privacyPolicy
