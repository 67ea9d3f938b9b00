/*
 * Function value that returns the receiver's infoForAdvertisers and ignores the view.
 */
package com.fenravo.snap.aluemedia.koin

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig

val SettingUrlsInfoForAdvertisers = fun RemoteConfig.SettingUrls.(view: View) = infoForAdvertisers
