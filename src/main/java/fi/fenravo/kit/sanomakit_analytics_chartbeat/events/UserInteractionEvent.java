package fi.fenravo.kit.sanomakit_analytics_chartbeat.events;

import fi.fenravo.kit.sanomakit_analytics_base.events.Event;

/**
 * The user interacted with the app; Chartbeat counts the engaged time from these.
 */
public class UserInteractionEvent extends Event {
    private static final long serialVersionUID = 1L;

    public UserInteractionEventType type;
}
