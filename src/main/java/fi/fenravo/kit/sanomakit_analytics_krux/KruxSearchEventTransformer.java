/*
 * Maps every SearchView to the fixed page name "search", ignoring the event's contents. The strict
 * mode flag goes to the base transformer.
 */
package fi.fenravo.kit.sanomakit_analytics_krux;

import fi.fenravo.kit.sanomakit_analytics_base.events.SearchView;

/** Reported as the page "search". */
public class KruxSearchEventTransformer extends KruxBaseEventTransformer<SearchView> {

    public KruxSearchEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    @Override
    public String getPageNameFromEvent(SearchView event) {
        return "search";
    }
}
