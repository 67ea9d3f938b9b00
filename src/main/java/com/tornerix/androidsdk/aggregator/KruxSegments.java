package com.tornerix.androidsdk.aggregator;

/**
 * Receives the user's segments whenever the aggregator has them.
 */
public interface KruxSegments {
    void getSegments(String[] segments);
}
