/*
 * Immutable value holding a playback position, its maximum and a live flag, with equality, hashing
 * and text form all built from those three fields.
 */
package fi.pridarel.player2.data;

public final class Progress {
    public final int current;
    public final int max;
    public final boolean live;

    public Progress(int current, int max, boolean live) {
        this.current = current;
        this.max = max;
        this.live = live;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Progress.class != o.getClass()) return false;

        Progress progress = (Progress) o;

        if (current != progress.current) return false;
        if (max != progress.max) return false;
        return live == progress.live;
    }

    @Override
    public int hashCode() {
        // Hash uses the same three fields as equals so equal objects hash alike; e.g. (1, 2, true)
        // gives 31 * (31 * 1 + 2) + 1 = 1024.
        int result = current;
        result = 31 * result + max;
        result = 31 * result + (live ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Progress(" + current + ", " + max + ", " + live + ')';
    }
}
