package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public class SectionView extends ContentView {
    private static final long serialVersionUID = 8631780406794636854L;
    private boolean isFrontPage = false;

    /**
     *
     * @param prevContent previous content (if exist)
     * @param actionRef user initiated action
     * @param adId if ad content and this has ad id
     * @param fp is this front page
     * @param time view duration
     * @param viewEventType event type
     * @param sectionHierarchy at least one level is required, i.e. front page
     */
    @SuppressWarnings("MissingPermission")
    public SectionView(ContentView prevContent, ActionRef actionRef, String adId, boolean fp, long time, ViewEventType viewEventType, String... sectionHierarchy) {
        // The title is the last hierarchy level, so {"a","b"} gives "b". A null or empty hierarchy
        // gives "" instead of an index error.
        super((sectionHierarchy != null && sectionHierarchy.length != 0) ? sectionHierarchy[sectionHierarchy.length-1] : "", prevContent, actionRef, adId, time, viewEventType, sectionHierarchy);
        isFrontPage = fp;
    }

    public boolean isFrontPage() { return isFrontPage; }
}
