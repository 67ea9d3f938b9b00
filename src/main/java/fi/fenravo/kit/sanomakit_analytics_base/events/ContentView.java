package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public abstract class ContentView extends UiEvent {
    private static final long serialVersionUID = -5497786868522222219L;

    public enum ViewEventType {
        Appear, Disappear, Click, Save, Fav, ScrollDepth
    }

    // Public, so subclasses assign it after construction. It stays null unless they do.
    public String id;
    private String title;
    private String[] sectionHierarchy;
    private long visibilityTime;
    private ContentView contentRef;
    private boolean ignoreSpring;
    private ViewEventType eventType;
    private String customTitle;

    /**
     *
     * @param title Title of content object. Might persist after view (eq. custom page, article ribbon)
     * @param prevContent previous view (if available)
     * @param actionRef User initiated action for this focus
     * @param adId If Id is null, this content object was ad content with adId
     * @param time View duration
     * @param viewEventType event type
     * @param sectionHierarchy at least one level is required, i.e. front page
     */
    public ContentView(String title, ContentView prevContent, ActionRef actionRef, String adId, long time,
                ViewEventType viewEventType, String... sectionHierarchy) {
        super(actionRef, adId);
        // The varargs array is stored by reference. A caller that keeps the array and changes it
        // also changes this view's hierarchy.
        this.sectionHierarchy = sectionHierarchy;
        this.title = title;
        // Clearing the previous view's own reference keeps the chain one level deep, so each view
        // holds at most its direct predecessor. This changes the object passed in.
        if(prevContent != null)
            prevContent.contentRef = null;
        contentRef = prevContent;
        visibilityTime = time;
        eventType = viewEventType;
    }

    public ContentView getContentRef() {
        return contentRef;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public ViewEventType getEventType() {
        return eventType;
    }

    public String getId() {
        return id;
    }

    public String[] getSectionHierarchy() {
        return sectionHierarchy;
    }

    public String getTitle() {
        return title;
    }

    public long getVisibilityTime() {
        return visibilityTime;
    }

    public void setCustomTitle(String title) {
        customTitle = title;
    }
}
