package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Log;

// Converts a chapter-relative ad position into a position marker in the book.
class AdPositionConverter {

    /**
     * Returns null when the chapter identifier is not in the TOC or the relative position is not
     * handled.
     */
    @Nullable
    public static PositionMarker positionMarker(@NonNull AdPosition adPosition, @NonNull Toc toc) {
        TocEntry tocEntry = toc.tocEntryWithTargetIdentifier(adPosition.chapterIdentifier);
        if (tocEntry == null) {
            // An invalid or inexistent resource identifier was provided.
            return null;
        }

        // At the moment we support only two kinds of positions - at the beginning of the chapter
        // or at the end of the chapter.
        switch (adPosition.relativePosition) {
            case RELATIVE_POSITION_BEFORE:
                return tocEntry.getPositionMarker();
            // An ad placed after chapter N and one placed before chapter N+1 resolve to the same
            // marker.
            case RELATIVE_POSITION_AFTER:
                // If the input chapter is the last chapter then this will
                // return PositionMarker.pastBookEndPositionMarker().
                TocEntry nextTocEntry = toc.nextTocEntry(tocEntry);
                if (nextTocEntry != null) {
                    return nextTocEntry.getPositionMarker();
                } else {
                    return PositionMarker.pastBookEndPositionMarker();
                }
            // Reachable only if RelativePosition gains another value.
            default:
                Log.error("Unknown position: " + adPosition.relativePosition);
                return null;
        }
    }

}
