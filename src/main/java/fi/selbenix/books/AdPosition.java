/*
 * A value type that pairs a chapter identifier with whether the ad goes before or after that
 * chapter. Both fields are final and set only by the constructor, and equality, hashing and the
 * string form all use both fields.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

// Identifies an ad location relative to a chapter.
class AdPosition {
    public enum RelativePosition {
        RELATIVE_POSITION_BEFORE,
        RELATIVE_POSITION_AFTER,
    }

    public final String chapterIdentifier;
    public final RelativePosition relativePosition;

    public AdPosition(@NonNull String chapterIdentifier, @NonNull RelativePosition relativePosition) {
        this.chapterIdentifier = chapterIdentifier;
        this.relativePosition = relativePosition;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Classes are compared exactly, so an instance of a subclass never equals an AdPosition.
        if (o == null || getClass() != o.getClass()) return false;

        AdPosition that = (AdPosition) o;

        return chapterIdentifier.equals(that.chapterIdentifier)
                && relativePosition == that.relativePosition;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public int hashCode() {
        // Combines both fields with the usual multiply-by-31 step, matching the fields compared in
        // equals.
        int result = chapterIdentifier.hashCode();
        result = 31 * result + relativePosition.hashCode();
        return result;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    @NonNull
    public String toString() {
        return "AdPosition{" +
                "chapterIdentifier='" + chapterIdentifier + '\'' +
                ", relativePosition=" + relativePosition +
                '}';
    }
}
