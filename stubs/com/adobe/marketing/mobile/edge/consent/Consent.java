// Stand-in for the Adobe Experience Platform mobile SDK, which no registry here serves: it takes the calls and sends nothing.
package com.adobe.marketing.mobile.edge.consent;

import java.util.Map;

public final class Consent {
    private Consent() {
    }

    public static void registerExtension() {
    }

    public static void update(Map<String, Object> consents) {
    }
}
