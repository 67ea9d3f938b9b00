package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

@SuppressWarnings("WeakerAccess")
public class ArticleView extends ContentView {

    /**
     *
     * @param title Title of content object. Might persist after view (eq. custom page, article ribbon)
     * @param id  Note: id is override here, since for this kind of object it is mandatory
     * @param prevContent previous view (if available)
     * @param actionRef User initiated action for this focus
     * @param time View duration
     * @param viewEventType event type
     * @param sectionHierarchy at least one level is required, i.e. front page
     */
    public ArticleView(String title, String id, ContentView prevContent, ActionRef actionRef, long time, ViewEventType viewEventType, String... sectionHierarchy) {
        super(title, prevContent, actionRef, null, time, viewEventType, sectionHierarchy);
        // id is set after super because ContentView takes no id. BackendBase.constructUrl places
        // it after "/artikkeli/".
        this.id = id;
    }

    @Override
    public String getId(){
        return id;
    }
}
