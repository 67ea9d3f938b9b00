package fi.selbenix.books;

import fi.selbenix.common.Guid;

import java.util.List;
import java.util.Map;

/**
 * Runnable that forwards four stored arguments to one of two calls, chosen by kind.
 */
public final class AdInfoParseTask implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;

    public AdInfoParseTask(AdPlacementsDownloader adPlacementsDownloader, String responseString, Map adsAndPositions, List requests) {
        this.kind = 0;
        this.receiver = adPlacementsDownloader;
        this.first = responseString;
        this.second = adsAndPositions;
        this.third = requests;
    }

    public AdInfoParseTask(ReadingPositionPersister readingPositionPersister, Guid guid, ReadStoredPositionCallback readStoredPositionCallback, PositionConverter positionConverter) {
        this.kind = 1;
        this.receiver = readingPositionPersister;
        this.first = guid;
        this.second = readStoredPositionCallback;
        this.third = positionConverter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0 comes from the AdPlacementsDownloader constructor and runs parseAdInfoData on
            // whichever thread executes this runnable.
            case 0:
                ((AdPlacementsDownloader) this.receiver).parseAdInfoData((String) this.first, (Map) this.second, (List) this.third);
                return;
            // Any other kind, only 1 here, comes from the ReadingPositionPersister constructor.
            default:
                ((ReadingPositionPersister) this.receiver).readStoredPosition((Guid) this.first, (PositionConverter) this.third, (ReadStoredPositionCallback) this.second);
                return;
        }
    }
}
