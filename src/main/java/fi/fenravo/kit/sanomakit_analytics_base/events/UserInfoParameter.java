package fi.fenravo.kit.sanomakit_analytics_base.events;

/**
 * The login state reported with an event, by its ordinal.
 */
public enum UserInfoParameter {
    NOT_LOGGED_IN
}
