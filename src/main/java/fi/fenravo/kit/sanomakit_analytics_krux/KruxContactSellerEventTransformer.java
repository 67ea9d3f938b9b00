/*
 * Maps every ContactSellerEvent to the fixed page name "contact-seller", ignoring the event's
 * contents. The strict mode flag is passed on to the base transformer.
 */
package fi.fenravo.kit.sanomakit_analytics_krux;

import fi.fenravo.kit.sanomakit_analytics_base.events.ContactSellerEvent;

/** Reported as the page "contact-seller". */
public class KruxContactSellerEventTransformer extends KruxBaseEventTransformer<ContactSellerEvent> {

    public KruxContactSellerEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    @Override
    public String getPageNameFromEvent(ContactSellerEvent event) {
        return "contact-seller";
    }
}
