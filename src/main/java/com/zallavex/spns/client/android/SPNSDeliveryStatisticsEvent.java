package com.zallavex.spns.client.android;

/**
 * What happened to a delivered push message. The ordinal travels in intents, so DISMISSED stays
 * at 2.
 */
public enum SPNSDeliveryStatisticsEvent {
    RECEIVED("received"),
    OPENED("opened"),
    DISMISSED("dismissed"),
    ACTION_1("action1"),
    ACTION_2("action2"),
    ACTION_OTHER("action-other");

    private final String name;

    SPNSDeliveryStatisticsEvent(String name) {
        this.name = name;
    }

    /** The name sent to the back-end. */
    public String getName() {
        return name;
    }
}
