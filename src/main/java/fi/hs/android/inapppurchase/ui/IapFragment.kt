/*
 * Base fragment for in-app purchase screens that lazily fetches Analytics from the Koin root scope
 * on first use.
 */
package fi.hs.android.inapppurchase.ui

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.fragments.SnapFragment

import org.koin.android.ext.android.getKoin

abstract class IapFragment : SnapFragment() {
    internal val analytics: Analytics by lazy {
        getKoin().scopeRegistry.rootScope.get<Analytics>()
    }
}
