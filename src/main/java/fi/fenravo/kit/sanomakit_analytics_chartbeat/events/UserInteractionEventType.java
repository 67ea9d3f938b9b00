/*
 * The kinds of user interaction; USER_INTERACTED is the only one.
 */
package fi.fenravo.kit.sanomakit_analytics_chartbeat.events;

public enum UserInteractionEventType {
    USER_INTERACTED
}
