/*
 * Declares asynchronous conversion in both directions between a PositionMarker and an integer
 * position index, with each direction reporting its result through its own single-method callback.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

interface PositionConverter {

    interface PositionIndexCallback {
        void onConvertedToPositionIndex(int positionIndex);
    }

    interface PositionMarkerCallback {
        void onConvertedToPositionMarker(@NonNull PositionMarker positionMarker);
    }

    void positionIndexForPositionMarker(@NonNull PositionMarker positionMarker, @NonNull PositionIndexCallback callback);

    void positionMarkerForPositionIndex(int positionIndex, @NonNull PositionMarkerCallback callback);
}
