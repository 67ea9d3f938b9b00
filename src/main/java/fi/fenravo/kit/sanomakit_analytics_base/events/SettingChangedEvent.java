package fi.fenravo.kit.sanomakit_analytics_base.events;

/**
 * A user setting changed: value is "opt-in" or "opt-out", name the setting.
 */
public class SettingChangedEvent extends Event {
    private static final long serialVersionUID = 1L;

    private final String value;
    private final String name;

    public SettingChangedEvent(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
