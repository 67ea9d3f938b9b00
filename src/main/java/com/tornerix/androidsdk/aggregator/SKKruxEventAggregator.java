package com.tornerix.androidsdk.aggregator;

import android.os.Bundle;

/**
 * Holds the user's latest consent request: one flag per use of the data, 1 allowed, 0 refused.
 */
public class SKKruxEventAggregator {

    static Bundle consent;

    public static void setConsentRequest(Bundle consentRequest) {
        consent = new Bundle(consentRequest);
    }

    /** A flag not yet given counts as refused. */
    static boolean allows(String flag) {
        Bundle current = consent;
        return current != null && current.getInt(flag, 0) == 1;
    }
}
