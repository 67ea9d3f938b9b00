package com.zallavex.spns.client.android;

/**
 * Encapsulates a quiet time in the sense that during this time the client doesn't want to receive
 * push messages.
 * <p>
 * A quiet time consists of a start and an end time. When the current time is between these two points
 * in time, then the device will not receive push messages.
 */
public final class SPNSQuietTime {

    public final SPNSClockTime start, end;

    public SPNSQuietTime(SPNSClockTime start, SPNSClockTime end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SPNSQuietTime quietTime = (SPNSQuietTime) o;

        // Both start and end must be non-null here.
        return start.equals(quietTime.start) && end.equals(quietTime.end);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // For example, 22:00–06:00 gives 1320 * 31 + 360 = 41280.
        return start.getMinuteOfDay() * prime + end.getMinuteOfDay();
    }
}
