/*
 * Maps every ApplyJobEvent to the fixed page name "apply-job", whatever the event holds. The
 * strict mode flag goes to the base transformer.
 */
package fi.fenravo.kit.sanomakit_analytics_krux;

import fi.fenravo.kit.sanomakit_analytics_base.events.ApplyJobEvent;

/** Reported as the page "apply-job". */
public class KruxApplyJobEventTransformer extends KruxBaseEventTransformer<ApplyJobEvent> {

    public KruxApplyJobEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    @Override
    public String getPageNameFromEvent(ApplyJobEvent event) {
        return "apply-job";
    }
}
