/*
 * Function value that returns the receiver's accountBasedTargetingDescription and ignores the
 * given view.
 */
package com.fenravo.snap.aluemedia.koin

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig

val SettingUrlsAccountBasedTargetingDescription = fun RemoteConfig.SettingUrls.(view: View) = accountBasedTargetingDescription
