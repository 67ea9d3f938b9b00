/*
 * Converts between position markers and page indices in both directions.
 */
package fi.selbenix.books;

interface PageNumberMapping {
    int pageIndexForPositionMarker(PositionMarker positionMarker);
    PositionMarker positionMarkerForStartOfPage(int pageIndex);
}
