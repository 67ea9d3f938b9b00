package fi.selbenix.editions.internal.event;

import fi.selbenix.common.analytics.Event;

/**
 * Where the reading analytics events go.
 */
public interface EventWriter {
    void write(Event event);
}
