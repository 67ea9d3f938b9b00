package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

/**
 * An event caused by the user: it carries the action that led to it.
 */
public abstract class UiEvent extends Event {
    private static final long serialVersionUID = 1L;

    private ActionRef actionRef;
    private String adId;

    public UiEvent(ActionRef actionRef, String adId) {
        this.actionRef = actionRef;
        this.adId = adId;
    }

    public ActionRef getActionRef() {
        return actionRef;
    }
}
