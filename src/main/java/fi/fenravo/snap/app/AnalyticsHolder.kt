package fi.fenravo.snap.app

import fi.hs.android.common.api.analytics.Analytics

/**
 * Holder for [Analytics] class.
 */
public interface AnalyticsHolder {

    /**
     * Top level tracker for the app.
     */
    public val analytics: Analytics
}
