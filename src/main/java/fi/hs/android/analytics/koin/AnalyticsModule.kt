/*
 * Exposes the analytics Koin module, built by snapModule from AnalyticsModuleSetup.
 */
package fi.hs.android.analytics.koin

import com.fenravo.android.koin.snapModule

val analyticsModule = snapModule(module = AnalyticsModuleSetup)
