package fi.selbenix.rxjava.schedulers;

import fi.selbenix.rxjava.annotations.NonNull;
import fi.selbenix.rxjava.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Wraps a value with a timestamp and a timeunit.
 *
 * @param <T> the wrapped value type
 */
public final class Timed<T> {

    public final T value;
    public final long time;
    public final TimeUnit unit;

    /**
     * Constructs a Timed instance.
     *
     * @param value the value to wrap
     * @param time the timestamp value
     * @param unit the time unit, not null
     */
    public Timed(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Only the unit is null-checked; the value is stored as given, and equals and hashCode
        // both tolerate a null value.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Instances with different type arguments compare by their
        // values alone.
        if (o instanceof Timed) {
            Timed<?> v = (Timed<?>)o;
            return ObjectHelper.equals(value, v.value)
                    && time == v.time
                    && ObjectHelper.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // Folds the 64-bit time into the int hash. Equal times always give equal hashes, which
        // keeps this consistent with equals.
        result = 31 * result + (int) (time ^ (time >>> 31));
        result = 31 * result + unit.hashCode();
        return result;
    }

    /**
     * Returns the timestamp saved in this value.
     * @return the timestamp value
     */
    public long time() {
        return time;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }

    /**
     * Returns the time unit used in this value container.
     * @return the time unit, not null
     */
    @NonNull
    public TimeUnit unit() {
        return unit;
    }

    /**
     * Returns the contained value.
     * @return the value, not null
     */
    @NonNull
    public T value() {
        return value;
    }

    /**
     * Returns the stored timestamp converted to the given time unit.
     * <p>Conversion is done via {@link TimeUnit#convert(long, TimeUnit)}.
     * @param unit the target unit, not null
     * @return the converted timestamp
     */
    public long time(@NonNull TimeUnit unit) {
        // TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE/MAX_VALUE on
        // overflow. For example, 1500 ms converted to seconds gives 1.
        return unit.convert(time, this.unit);
    }
}
