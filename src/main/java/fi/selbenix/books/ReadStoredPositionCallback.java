package fi.selbenix.books;

import androidx.annotation.Nullable;

/**
 * Receives the stored reading position of one book, or null when none is stored.
 */
public interface ReadStoredPositionCallback {
    void onReadStoredPosition(@Nullable PositionMarker positionMarker);
}
