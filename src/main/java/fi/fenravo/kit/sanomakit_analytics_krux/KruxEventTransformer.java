package fi.fenravo.kit.sanomakit_analytics_krux;

import android.os.Bundle;

import fi.fenravo.kit.sanomakit_analytics_base.events.Event;

/**
 * Turns an event into a Krux page view: its page name and page attributes.
 */
public abstract class KruxEventTransformer<E extends Event> {

    /** In strict mode only the parameters given for Krux itself are sent. */
    public final boolean isStrictMode;
    public String userId;
    public String fenravoAdId;

    public KruxEventTransformer(final boolean strictMode) {
        isStrictMode = strictMode;
    }

    public abstract String getPageNameFromEvent(E event);

    public abstract Bundle getPageAttributesFromEvent(E event);
}
