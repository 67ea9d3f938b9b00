package fi.fenravo.kit.sanomakit_analytics_base.events;

/**
 * The application became active or inactive, or was closed.
 */
public class AppEvent extends Event {
    private static final long serialVersionUID = 1L;

    public enum AppEventType {
        Activation, Deactivation, Close
    }

    private final AppEventType type;

    public AppEvent(AppEventType type) {
        this.type = type;
    }

    public AppEventType getType() {
        return type;
    }
}
