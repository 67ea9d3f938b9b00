/*
 * An abstract ContentView whose subclasses build the page URL from a host given by the caller.
 * Every constructor argument is passed unchanged to ContentView.
 */
package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

/**
 * A content view that builds its own page URL.
 */
public abstract class CustomContentView extends ContentView {
    private static final long serialVersionUID = 1L;

    public CustomContentView(String title, ContentView prevContent, ActionRef actionRef, String adId, long time,
            ViewEventType viewEventType, String... sectionHierarchy) {
        super(title, prevContent, actionRef, adId, time, viewEventType, sectionHierarchy);
    }

    /**
     * The caller supplies only the host; each subclass decides the rest of the URL.
     */
    public abstract String constructUrl(String host);
}
