package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.common.Guid;

import java.util.Map;

/**
 * Receives the stored reading positions of several books; books without one are left out.
 */
public interface ReadStoredPositionsCallback {
    void onReadStoredPositions(@NonNull Map<Guid, PositionMarker> positionMarkers);
}
