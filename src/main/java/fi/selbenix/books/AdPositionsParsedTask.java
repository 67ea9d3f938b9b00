package fi.selbenix.books;

import java.util.List;
import java.util.Map;

/**
 * Same dispatch by kind. Case 0 calls onAdPositionsParsed with the stored map, list and
 * exception.
 */
public final class AdPositionsParsedTask implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Map map;
    public final List list;
    public final Object last;

    public AdPositionsParsedTask(AdPlacementsDownloader adPlacementsDownloader, Map adsAndPositions, List requests, Exception exception) {
        this.kind = 0;
        this.receiver = adPlacementsDownloader;
        this.map = adsAndPositions;
        this.list = requests;
        this.last = exception;
    }

    /**
     * Fields are assigned in a different order from the parameters, but run() passes the list and
     * map back in this constructor's order.
     */
    public AdPositionsParsedTask(ReadingPositionPersister readingPositionPersister, List list, Map map, ReadStoredPositionsCallback readStoredPositionsCallback) {
        this.kind = 1;
        this.receiver = readingPositionPersister;
        this.list = list;
        this.map = map;
        this.last = readStoredPositionsCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AdPlacementsDownloader) this.receiver).onAdPositionsParsed(this.map, this.list, (Exception) this.last);
                return;
            default:
                ((ReadingPositionPersister) this.receiver).readStoredPositions(this.list, (ReadStoredPositionsCallback) this.last);
                return;
        }
    }
}
