package com.zallavex.spns.client.android;

import java.util.Calendar;
import java.util.Locale;

/**
 * A time representation of hours and minutes.
 */
public final class SPNSClockTime {

    public final int hours;
    public final int minutes;

    /**
     * Instantiates a new clock time.
     *
     * @param hours   the hours (0-23).
     * @param minutes the minutes (0-59).
     */
    public SPNSClockTime(int hours, int minutes) {
        // Rejecting out-of-range values keeps getMinuteOfDay within 0..1439.
        if (
                hours < 0 || hours >= 24 ||
                        minutes < 0 || minutes >= 60) {
            throw new IllegalArgumentException("The hours must be between 0 and 23, and the minutes must be between 0 and 59");
        }

        this.hours = hours;
        this.minutes = minutes;
    }

    /**
     * Instantiates a new clock time from the corresponding fields in a calendar object.
     *
     * @param hoursAndMinutes a calendar object that contains the clock time.
     */
    @SuppressWarnings("MagicConstant")
    public SPNSClockTime(Calendar hoursAndMinutes) {
        this(hoursAndMinutes.get(Calendar.HOUR_OF_DAY),
                hoursAndMinutes.get(Calendar.MINUTE));
    }

    /**
     * Determines the minute of the day of this clock time.
     *
     * @return the minute of day.
     */
    public int getMinuteOfDay() {
        // For example, 13:45 gives 13 * 60 + 45 = 825.
        return hours * 60 + minutes;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals;

        if (this == o) {
            equals = true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            equals = false;
        } else {
            SPNSClockTime other = (SPNSClockTime) o;
            equals = ((hours == other.hours) && (minutes == other.minutes));
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Every valid time has its own minute of day, so equal times share a hash and different
        // times never collide.
        return getMinuteOfDay();
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps ASCII digits on every device locale; 9:05 prints as "09:05".
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

}
